/*
 * Callback contract that hands implementers a Bitmap together with its target ImageView.
 */
package com.lanrarel.qbaby.activity.base.picture;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView imageView,Bitmap bitmap);
}
