/*
 * Drives the profile screen through Robolectric. One test edits sex, nickname and city through a
 * dialog and two kinds of sub-activity, then checks both the screen and what MemberService brings
 * back from the server. The other test feeds a gallery pick and a crop result back into the
 * activity, then compares the uploaded portrait's bytes with the file the activity saved.
 * openUserInfo reaches the screen the way a user does, through the 更多 tab, and db() reads what the
 * app stored.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.City;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** My profile (UserInfoActivity, reached from the 更多 tab). */
public class UserInfoActivityTest extends QBabyTestCase {

	@Test
	public void editsSexNicknameAndCityAndKeepsThem() throws Exception {
		// The profile row sends a logged-out user to LoginActivity (see MoreFragmentTest), so an
		// account must exist before openUserInfo.
		signUp();
		ActivityController<UserInfoActivity> info = openUserInfo();
		final UserInfoActivity a = info.get();

		// 性别：对话框选“女”
		click(a, R.id.u_rl2);
		// The choice dialog is not in the activity's view tree, so the latest dialog's window is
		// taken from ShadowAlertDialog and its 女 option is clicked there.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.sex2).performClick();
		// The choice reaches the stored user asynchronously, so the test polls for isFemale 1
		// before checking the label.
		waitUntil(() -> db().getUser().getIsFemale() == 1);
		assertEquals("女", text(a.getWindow().getDecorView(), R.user.sex));

		// 昵称：空的不收，改了回来就显示
		click(a, R.id.u_rl1);
		final UserMNicknameActivity n = next(a, UserMNicknameActivity.class);
		EditText et = (EditText) n.findViewById(R.user.nickname);
		// An empty nickname is refused with a toast and the screen stays open; only the non-empty
		// value below lets it finish with 修改成功.
		et.setText("");
		click(n, R.m.save_btn);
		assertEquals("昵称不能为空~", toast());
		et.setText("小米妈妈");
		click(n, R.m.save_btn);
		waitUntil(() -> n.isFinishing());
		assertEquals("修改成功", toast());

		// 城市：先选省，再选市
		click(a, R.user.m_city);
		// CityActivity is opened twice: first from the profile with the provinces, then from the
		// province screen with that province's cities, its title naming the province.
		CityActivity province = next(a, CityActivity.class);
		pick(province, "广东");
		final CityActivity city = next(province, CityActivity.class);
		assertEquals("广东", text(city.getWindow().getDecorView(), R.id.titlebar_tv_title));
		pick(city, "深圳");
		waitUntil(() -> city.isFinishing());

		// The round trip through pause and resume must bring the new nickname and city onto the
		// profile, which is only checked after it.
		info.pause().resume();
		assertEquals("小米妈妈", text(a.getWindow().getDecorView(), R.user.nickname));
		assertEquals("深圳", text(a.getWindow().getDecorView(), R.user.city));

		// 服务器上也改了：重新取用户信息
		Call call = new Call();
		// The checks on db() after sendGetUInfo rely on that call writing the server's copy of the
		// user locally, so they prove the server kept the edits.
		call.service.sendGetUInfo();
		assertEquals(MemberService.QGetUInfoTag, call.await());
		User u = db().getUser();
		assertEquals("小米妈妈", u.getNickname());
		assertEquals(1, u.getIsFemale());
		// area is cleared first so the next assertion can only pass if sendModifyUCity sets it
		// again from the server's answer.
		ParameterConfig.area = null;
		call.service.sendModifyUCity(0);
		assertEquals(MemberService.QModifyUCityTag, call.await());
		assertEquals("深圳", ParameterConfig.area.getName());
	}

	@Test
	public void uploadsACroppedPortrait() throws Exception {
		signUp();
		final UserInfoActivity a = openUserInfo().get();
		final File picked = new File(a.getCacheDir(), "baby.jpg");
		// One byte is enough: the test only checks that the crop request names this file and that
		// the upload equals the saved file.
		Files.write(picked.toPath(), new byte[] { 1 });
		// Every query to the media authority gets a one-row cursor holding picked's path in
		// whatever column was asked for, so the gallery's content URI resolves to this file.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(projection);
				c.addRow(new Object[] { picked.getPath() });
				return c;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String sel, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String sel, String[] args) {
				return 0;
			}
		});

		// 相册选图，再裁剪
		click(a, R.user.pic);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.chose1).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery answers with a media URI; the crop request checked next must carry the file
		// URI of picked, so the activity has gone through the provider above.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The crop result comes back as a 200 by 200 bitmap in the "data" extra, which the
		// activity uploads.
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFFFF7F9F);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitUntil(() -> "修改成功".equals(toast()));

		// 服务器存下的头像就是裁剪后的图
		Call call = new Call();
		call.service.sendGetUInfo();
		assertEquals(MemberService.QGetUInfoTag, call.await());
		String url = db().getUser().getPortraitUrl();
		assertTrue(url, url.endsWith(".jpg"));
		// The activity's path field holds where it saved the portrait; the assertion expects it to
		// keep the picked file's name.
		File saved = new File(a.path);
		assertEquals("baby.jpg", saved.getName());
		// The first config's value serves as the base URL for the relative portrait URL, and the
		// downloaded bytes must match the saved file exactly.
		try (InputStream in = new URL(db().getConfigs().get(0).getKeyValue() + url).openStream()) {
			assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
		}
	}

	/** 更多 → 个人资料 */
	private static ActivityController<UserInfoActivity> openUserInfo() {
		// The screen is not built directly: the intent the user row starts is captured, checked to
		// target UserInfoActivity, then passed to buildActivity, whose setup() creates, starts and
		// resumes it.
		MainFramentActvity main = moreTab();
		click(main, R.id.userRL);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
	}

	/**
	 * Finds the row whose City name matches and clicks it; idling the main looper lets the click's
	 * follow-up, opening the next screen or finishing, run before returning. A name not listed
	 * fails the test with that name as the message.
	 */
	private static void pick(CityActivity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.city.list);
		for (int i = 0; i < list.getCount(); i++) {
			if (((City) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(name);
	}

	private static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}
}
