package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.lanrarel.qbaby.DiaryTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.base.picture.ImgFileListActivity;
import com.lanrarel.qbaby.activity.base.picture.ImgsActivity;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.utils.ImageBean;
import com.lanrarel.qbaby.fragment.MainFragment;
import com.lanrarel.qbaby.stickyheadergridview.GridItem;
import com.lanrarel.qbaby.stickyheadergridview.SelectPicActivity;
import com.lanrarel.qbaby.stickyheadergridview.StickyGridAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 7, job 4: an entry with photos from the picker (and its preview), from the camera, and the older picker. */
public class JourPhotosTest extends DiaryTestCase {

	@Test
	public void picksPhotosPreviewsThemAndPostsThemOneAfterAnother() throws Exception {
		final MainFragment diary = openDiary();
		picture("a.png", "2015-06-01");
		picture("b.png", "2015-06-02");
		picture("c.png", "2015-06-03");
		choose(diary, R.id.chose1);
		final SelectPicActivity pick = started(SelectPicActivity.class);
		final GridView grid = (GridView) pick.findViewById(R.id.asset_grid);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_select).performClick();
		}
		assertEquals("完成(3/9)", text(pick.getWindow().getDecorView(), R.id.id_sel_count));

		// the preview of the chosen ones: one is let go
		click(pick, R.id.id_look);
		ImagesViewPagerActivity preview = next(pick, ImagesViewPagerActivity.class);
		assertEquals("1/3", text(preview.getWindow().getDecorView(), R.id.id_number));
		click(preview, R.id.sel_pic);
		assertEquals("完成2/9", text(preview.getWindow().getDecorView(), R.id.id_sel_count));
		String day = "9999";
		for (GridItem item : StickyGridAdapter.mSelectedImage) {
			day = item.getTime().compareTo(day) < 0 ? item.getTime() : day;
		}
		click(preview, R.id.id_sel_count);
		assertTrue(pick.isFinishing());
		final JourAddActivity add = next(preview, JourAddActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) add.findViewById(R.jour.pic_list)).getChildCount() == 1;
			}
		});
		assertEquals(day, text(add.getWindow().getDecorView(), R.jour.time));
		assertEquals(3, ((ViewGroup) ((LinearLayout) add.findViewById(R.jour.pic_list)).getChildAt(0)).getChildCount());

		type(add, R.jour.text, "去公园");
		click(add, R.id.titlebar_tv_right);
		Jour jour = uploaded(2);
		assertEquals(2, jour.getType());
		assertEquals("去公园", jour.getTextDesp());
		assertEquals(day + " 00:00:00", jour.getJourWhen());
		assertTrue(add.isFinishing());

		// the timeline showed the progress, then reloaded with the two photos
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "发布成功".equals(toast()) && row(diary, 0).findViewById(R.jour.pic02) != null;
			}
		});
	}

	@Test
	public void postsAPhotoFromTheCamera() throws Exception {
		MainFragment diary = openDiary();
		choose(diary, R.id.chose2);
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// the camera saves its picture where the media store said
		String taken = Images.paths.get(0);
		Images.paths.remove(0);
		picture(new File(taken).getName(), "2015-07-01");
		result(camera, Activity.RESULT_OK, new Intent());

		final JourAddActivity add = started(JourAddActivity.class);
		assertEquals(taken, add.getIntent().getStringExtra("photoPath"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.findViewById(R.jour.pic_list) != null && ((Button) add.findViewById(R.jour.time)).length() > 0;
			}
		});
		click(add, R.id.titlebar_tv_right);
		Jour jour = uploaded(1);
		assertEquals(2, jour.getType());
	}

	@Test
	public void theOlderPickerHandsBackTheChosenPhotos() throws Exception {
		picture("a.png", "2015-06-01");
		picture("b.png", "2015-06-02");
		ImgFileListActivity folders = Robolectric.buildActivity(ImgFileListActivity.class).setup().get();
		ListView list = (ListView) folders.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		View folder = list.getAdapter().getView(0, null, list);
		assertEquals("2张", text(folder, R.id.filecount_textview));
		list.performItemClick(folder, 0, 0);
		Intent started = shadowOf(folders).peekNextStartedActivityForResult().intent;
		ImgsActivity imgs = next(folders, ImgsActivity.class);
		GridView grid = (GridView) imgs.findViewById(R.id.gridView1);
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		View root = imgs.getWindow().getDecorView();
		assertEquals("完成(2/9)", text(root, R.id.button3));

		// the preview: one is thrown away
		button(root, "预览").performClick();
		assertEquals(2, ((ViewFlipper) imgs.findViewById(R.id.main_flipper)).getChildCount());
		button(root, "删除").performClick();
		button(root, "返回").performClick();
		assertEquals("完成(1/9)", text(root, R.id.button3));

		click(imgs, R.id.button3);
		assertTrue(imgs.isFinishing());
		shadowOf(folders).receiveResult(started, shadowOf(imgs).getResultCode(), shadowOf(imgs).getResultIntent());
		assertTrue(folders.isFinishing());
		List<ImageBean> files = (ArrayList<ImageBean>) shadowOf(folders).getResultIntent().getSerializableExtra("files");
		assertEquals(1, files.size());
		assertTrue(new File(files.get(0).getPath()).exists());
	}

	/** The visible button with the given text (the older picker's buttons have only onClick handlers). */
	private static View button(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.isShown()) {
				return v;
			}
		}
		return null;
	}
}
