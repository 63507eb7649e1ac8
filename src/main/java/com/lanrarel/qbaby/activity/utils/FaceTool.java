/*
 * Turns emoticon codes of the form "[fac" plus three digits into inline images. getFaceMap
 * reflectively looks up drawable fields to build a cached list pairing each drawable id with its
 * code, while replace finds codes in a TextView's text, resolves each to a drawable the same way,
 * and swaps the matched text for an image span from getFaceSpanStr.
 */
package com.lanrarel.qbaby.activity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lanrarel.qbaby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceTool {
	
	private static ArrayList<HashMap<String,Object>> FaceMap;
	/**
	 *  获得表情列表
	 * @return
	 */
	public static ArrayList<HashMap<String,Object>> getFaceMap(){
		// Built on the first call, then the same list is returned.
		if( FaceMap == null){
			FaceMap = new ArrayList<HashMap<String,Object>>();
			for(int i=1;i<=33;i++){
				HashMap<String,Object> map = new HashMap<String,Object>();
				String name = getFaceFName(i);
				try{
					// For i=7 this reads field "f007"; a missing field throws, so that entry is
					// skipped and the list can hold fewer than 33.
					map.put("Image",Integer.parseInt(R.drawable.class.getDeclaredField("f"+name).get(null).toString()));
					map.put("Name","[fac"+name);
					FaceMap.add(map);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return FaceMap;
	}
	/**
	 * 获取文件名
	 * @param num 表情所在标号
	 * @return
	 */
	public static String getFaceFName(int num){
		// Pads to three digits, e.g. 7 gives "007" and 12 gives "012"; above 33 gives an empty
		// string.
		return (num>33)?"":(num<10)?("00"+num):((num<100)?("0"+num):num+"");
	}
	/**
	 * 创建表情字符串
	 * @param context
	 * @param resourceId  表情id
	 * @param name 名字
	 * @return
	 */
	public static SpannableString getFaceSpanStr(Context context,int resourceId,String name){
		// Stays null if decoding or span creation fails.
		SpannableString ss = null;
		try{
    		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),resourceId);
    		ImageSpan is = new ImageSpan(context, bitmap);// 使用指定的图片生成新图片的一个跨度
    		ss = new SpannableString(name);// 带有表情图片的字符串
    		// The span covers the whole code text, so the image is drawn in its place.
    		ss.setSpan(is, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ss;
	}
	
	/**
	 * 替换表情 判断是否有表情 如果有将[fac000变为对应表情图片 
	 * @param context
	 * @param tv
	 * @param content
	 */
	public static void replace(Context context,TextView tv,String content){
		try{
			Pattern pattern = Pattern.compile("\\[fac[0-9]{3}");
			Matcher matcher = pattern.matcher(content);
			// Match offsets come from content, so content must equal the view's current text.
			Editable ea = tv.getEditableText();
			while(matcher.find()){
				int index = matcher.start();
				// "[fac012" becomes the field name "f012".
				String filename = content.substring(index, matcher.end()).replace("[fac", "f");
				// An unknown code throws here, and the catch ends the loop, leaving later codes as
				// plain text.
				int resourceId = Integer.parseInt(R.drawable.class.getDeclaredField(filename).get(null).toString());
				SpannableString ss = FaceTool.getFaceSpanStr( context, resourceId, content.substring(index, matcher.end()));
				ea.replace(index, matcher.end(), ss);
			}
		}catch(Exception e){}
	}
}
