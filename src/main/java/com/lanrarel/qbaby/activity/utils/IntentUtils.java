/*
 * Opens the app's screens from any Context. Each public method builds an explicit Intent, adds
 * extras where a screen needs them, and passes it to the private startActivity helper. That helper
 * alone decides the task flag and the slide-in animation, so new entry points should go through it
 * rather than calling context.startActivity directly.
 */
package com.lanrarel.qbaby.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.AboutUsActivity;
import com.lanrarel.qbaby.activity.AlbumDetailActivity;
import com.lanrarel.qbaby.activity.BabyAddActivity;
import com.lanrarel.qbaby.activity.BabyNewsFocusActivity;
import com.lanrarel.qbaby.activity.BabyNewsListActivity;
import com.lanrarel.qbaby.activity.BabyNewsRecommendActivity;
import com.lanrarel.qbaby.activity.BabySongsActivity;
import com.lanrarel.qbaby.activity.FoodActivity;
import com.lanrarel.qbaby.activity.InventActivity;
import com.lanrarel.qbaby.activity.InventCodeActivity;
import com.lanrarel.qbaby.activity.LoginActivity;
import com.lanrarel.qbaby.activity.NewsActivity;
import com.lanrarel.qbaby.activity.NobabyActivity;
import com.lanrarel.qbaby.activity.ReplyActivity;
import com.lanrarel.qbaby.activity.ScoresActivity;
import com.lanrarel.qbaby.activity.UserInfoActivity;
import com.lanrarel.qbaby.activity.VaccinActivity;
import com.lanrarel.qbaby.activity.WikiActivity;
import com.lanrarel.qbaby.activity.model.SongAlbum;
import com.lanrarel.qbaby.fragment.CollectFragment;

/**页面跳转
 */
public class IntentUtils {

	/**
	 * 输入邀请码，加入宝贝的亲友
	 */
	public static void enterInventActivity(Context context) {
		startActivity(context, new Intent(context, InventActivity.class));
	}

	/**
	 * 显示邀请码，邀请亲友
	 */
	public static void enterInventCodeActivity(Context context) {
		startActivity(context, new Intent(context, InventCodeActivity.class));
	}

	/**
	 * 专辑详情，按专辑id获取
	 * @param context
	 * @param id 专辑id
	 */
	public static void enterAlbumDetailsActivity(Context context, String id) {
		Intent intent = new Intent(context, AlbumDetailActivity.class);
		Bundle bundle = new Bundle();
		// AlbumDetailActivity is reached two ways: this method sends only the id under "id", while
		// enterAlbumDetailActivity sends the whole object under "album", so the receiving screen
		// has to accept either key.
		bundle.putString("id", id);
		intent.putExtras(bundle);
		startActivity(context, intent);
	}

	/**
	 * 专辑详情
	 * @param context
	 * @param album 专辑
	 */
	public static void enterAlbumDetailActivity(Context context, SongAlbum album) {
		Intent intent = new Intent(context, AlbumDetailActivity.class);
		Bundle bundle = new Bundle();
		// The album travels as a Serializable extra under the key "album".
		bundle.putSerializable("album", album);
		intent.putExtras(bundle);
		startActivity(context, intent);
	}

	/**
	 * 个人资料
	 */
	public static void enterUserInfoActivity(Context context) {
		startActivity(context, new Intent(context, UserInfoActivity.class));
	}

	/**
	 * 意见反馈
	 */
	public static void enterReplyActivity(Context context) {
		startActivity(context, new Intent(context, ReplyActivity.class));
	}

	/**
	 * 系统通知
	 */
	public static void enterNewsActivity(Context context) {
		startActivity(context, new Intent(context, NewsActivity.class));
	}

	/**
	 * 我的积分
	 */
	public static void enterScoresActivity(Context context) {
		startActivity(context, new Intent(context, ScoresActivity.class));
	}

	/**
	 * 登录
	 */
	public static void enterLoginActivity(Context context) {
		startActivity(context, new Intent(context, LoginActivity.class));
	}

	/**
	 * 关于我们
	 */
	public static void enterAboutUsActivity(Context context) {
		startActivity(context, new Intent(context, AboutUsActivity.class));
	}

	/**
	 * 添加宝贝
	 */
	public static void enterBabyAddActivity(Context context) {
		startActivity(context, new Intent(context, BabyAddActivity.class));
	}

	/**
	 * 还没有宝贝
	 */
	public static void enterNobabyActivity(Context context) {
		startActivity(context, new Intent(context, NobabyActivity.class));
	}

	/**
	 * 宝贝资讯
	 */
	public static void enterBabyNewsListActivity(Context context) {
		startActivity(context, new Intent(context, BabyNewsListActivity.class));
	}

	/**
	 * 百科
	 */
	public static void enterWikiActivity(Context context) {
		startActivity(context, new Intent(context, WikiActivity.class));
	}

	/**
	 * 食物禁忌
	 */
	public static void enterFoodActivity(Context context) {
		startActivity(context, new Intent(context, FoodActivity.class));
	}

	/**
	 * 萌宝听听
	 */
	public static void enterBabySongsActivity(Context context) {
		startActivity(context, new Intent(context, BabySongsActivity.class));
	}

	/**
	 * 每日聚焦（心灵手巧、萌宝穿衣、萌宝食谱）
	 */
	public static void enterBabyNewsFocusActivity(Context context) {
		startActivity(context, new Intent(context, BabyNewsFocusActivity.class));
	}

	/**
	 * 辣妈头条
	 */
	public static void enterBabyNewsRecommendActivity(Context context) {
		startActivity(context, new Intent(context, BabyNewsRecommendActivity.class));
	}

	/**
	 * 疫苗
	 * @param context
	 * @param babyId 宝贝id
	 * @param babyBirthday 宝贝生日
	 */
	public static void enterVaccinActivity(Context context, int babyId, String babyBirthday) {
		Intent intent = new Intent(context, VaccinActivity.class);
		// babyId goes in as an int extra and babyBirthday as a String, so the vaccine screen must
		// read them with the matching int and String getters.
		intent.putExtra("babyId", babyId);
		intent.putExtra("babyBirthday", babyBirthday);
		startActivity(context, intent);
	}

	/**
	 * 我的收藏
	 * @param context
	 * @param babyId 宝贝id
	 */
	public static void enterCollectActivity(Context context, int babyId) {
		Intent intent = new Intent(context, CollectFragment.class);
		// Here the id is converted to a String and stored under the lower-case key "babyid",
		// unlike the int "babyId" used for the vaccine screen; the reader must use this exact key
		// and type.
		intent.putExtra("babyid", String.valueOf(babyId));
		startActivity(context, intent);
	}

	// 打开页面，从右边滑入
	private static void startActivity(Context context, Intent intent) {
		// Starting an activity from a non-Activity context, such as the application, requires
		// FLAG_ACTIVITY_NEW_TASK, otherwise Android refuses the launch.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// overridePendingTransition exists only on Activity and must follow startActivity
		// immediately, so the slide animation is applied only when the caller is an Activity;
		// other contexts get the default transition.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}
}
