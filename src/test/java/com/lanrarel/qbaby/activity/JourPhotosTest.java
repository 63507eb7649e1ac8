/*
 * Covers the ways photos get into a new entry. They can come through SelectPicActivity and its
 * ImagesViewPagerActivity preview, through the form's own photo slot, through the camera intent,
 * or through the older ImgFileListActivity and ImgsActivity folder picker. Pictures are set up
 * with picture(), given a file name and a date, and through the Images helper's paths. The
 * picker's selection is read from the static StickyGridAdapter.mSelectedImage. The posting tests
 * wait for uploaded(n) and then for the timeline to show the new row.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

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
import java.util.List;

/** An entry with photos from the picker and its preview, or from the camera; the older picker. */
public class JourPhotosTest extends DiaryTestCase {

	@Test
	public void picksPhotosPreviewsThemAndPostsThemOneAfterAnother() throws Exception {
		MainFragment diary = openDiary();
		picture("a.png", "2015-06-01");
		picture("b.png", "2015-06-02");
		picture("c.png", "2015-06-03");
		choose(diary, R.id.chose1);
		SelectPicActivity pick = started(SelectPicActivity.class);
		GridView grid = grid(pick);
		// One cell per picture, three here.
		assertEquals(3, grid.getAdapter().getCount());
		select(grid, 3);
		// The counter shows the selected count against a cap of 9.
		assertEquals("完成(3/9)", text(pick.getWindow().getDecorView(), R.id.id_sel_count));

		// the preview of the chosen ones: one is let go
		click(pick, R.id.id_look);
		ImagesViewPagerActivity preview = next(pick, ImagesViewPagerActivity.class);
		assertEquals("1/3", text(preview.getWindow().getDecorView(), R.id.id_number));
		// sel_pic lets go of the current photo, so 3 becomes 2; the preview's counter has no
		// parentheses.
		click(preview, R.id.sel_pic);
		assertEquals("完成2/9", text(preview.getWindow().getDecorView(), R.id.id_sel_count));
		// Finds the earliest date among the photos still selected. The seed 9 sorts after any date
		// beginning with 2, so 2015-06-02 and 2015-06-03 give 2015-06-02.
		String day = "9";
		for (GridItem item : StickyGridAdapter.mSelectedImage) {
			day = item.getTime().compareTo(day) < 0 ? item.getTime() : day;
		}
		click(preview, R.id.id_sel_count);
		assertTrue(pick.isFinishing());
		// Done in the preview finishes the picker too and opens the form, dated by the earliest
		// chosen photo.
		JourAddActivity add = form(preview, JourAddActivity.class);
		assertEquals(day, text(add.getWindow().getDecorView(), R.jour.time));
		// Three children: the two photos and one more slot.
		assertEquals(3, ((ViewGroup) ((ViewGroup) add.findViewById(R.jour.pic_list)).getChildAt(0)).getChildCount());

		type(add, R.jour.text, "去公园");
		click(add, R.id.titlebar_tv_right);
		Jour jour = uploaded(2);
		assertEquals(2, jour.getType());
		assertEquals("去公园", jour.getTextDesp());
		// The entry is dated that day at 00:00:00.
		assertEquals(day + " 00:00:00", jour.getJourWhen());
		assertTrue(add.isFinishing());
		// the timeline showed the progress, then reloaded with the two photos
		waitUntil(() -> "发布成功".equals(toast()) && rows(diary) == 1 && row(diary, 0).findViewById(R.jour.pic02) != null);
	}

	@Test
	public void aNewEntryWithThreePhotosShowsThemOnTheTimelineAtOnce() throws Exception {
		MainFragment diary = openDiary();
		picture("a.png", "2015-06-01");
		picture("b.png", "2015-06-02");
		picture("c.png", "2015-06-03");
		choose(diary, R.id.chose4);
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		JourAddActivity add = form(main, JourAddActivity.class);
		((ViewGroup) add.findViewById(R.jour.pic_list)).getChildAt(0).performClick();
		dialog(R.id.chose1);
		SelectPicActivity pick = next(add, SelectPicActivity.class);
		GridView grid = grid(pick);
		select(grid, 3);
		click(pick, R.id.id_sel_count);
		back(pick, add);
		ViewGroup pics = (ViewGroup) add.findViewById(R.jour.pic_list);
		// Four children once the three picked photos arrive: the photos plus the extra slot.
		waitUntil(() -> pics.getChildAt(0) instanceof ViewGroup && ((ViewGroup) pics.getChildAt(0)).getChildCount() == 4);
		click(add, R.id.titlebar_tv_right);
		finished(add);
		shadowOf(main).receiveResult(started, 18, shadowOf(add).getResultIntent());
		main = next(main, MainFramentActvity.class);
		uploaded(3);
		MainFragment now = diary();
		waitUntil(() -> rows(now) == 1 && row(now, 0).findViewById(R.jour.pic03).getVisibility() == View.VISIBLE);
	}

	@Test
	public void thePickerPassesOverAFolderWithoutPhotosItCanShow() throws Exception {
		MainFragment diary = openDiary();
		picture("b.png", "2015-06-02");
		// the newest picture, alone in its folder and with a capital extension
		File shots = new File(Images.dir().getParentFile(), "Screenshots");
		shots.mkdirs();
		File big = new File(shots, "a.PNG");
		new File(picture("a.png", "2015-06-03")).renameTo(big);
		// The last listed path now points to the renamed file; the picker still lists only one
		// picture, b.png.
		Images.paths.set(Images.paths.size() - 1, big.getPath());
		choose(diary, R.id.chose1);
		assertEquals(1, grid(started(SelectPicActivity.class)).getAdapter().getCount());
	}

	@Test
	public void postsAPhotoFromTheCamera() throws Exception {
		MainFragment diary = openDiary();
		choose(diary, R.id.chose2);
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		// The camera is asked for through ACTION_IMAGE_CAPTURE.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera saves its picture where the media store said
		String taken = Images.paths.remove(0);
		// A picture is set up under the taken path's file name before the RESULT_OK result is
		// delivered.
		picture(new File(taken).getName(), "2015-07-01");
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());

		JourAddActivity add = form(main, JourAddActivity.class);
		// The form receives the camera path in the photoPath extra; posting it gives a type 2
		// entry.
		assertEquals(taken, add.getIntent().getStringExtra("photoPath"));
		click(add, R.id.titlebar_tv_right);
		assertEquals(2, uploaded(1).getType());
		waitUntil(() -> rows(diary) == 1);
	}

	@Test
	public void theOlderPickerHandsBackTheChosenPhotos() throws Exception {
		picture("a.png", "2015-06-01");
		picture("b.png", "2015-06-02");
		ImgFileListActivity folders = Robolectric.buildActivity(ImgFileListActivity.class).setup().get();
		ListView list = (ListView) folders.findViewById(R.id.listView1);
		View folder = list.getAdapter().getView(0, null, list);
		// The first folder counts both pictures, as 2张.
		assertEquals("2张", text(folder, R.id.filecount_textview));
		list.performItemClick(folder, 0, 0);
		ImgsActivity imgs = next(folders, ImgsActivity.class);
		GridView grid = (GridView) imgs.findViewById(R.id.gridView1);
		// Each grid cell's view is built by the adapter and clicked to select it.
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("完成(2/9)", text(imgs.getWindow().getDecorView(), R.id.button3));
		click(imgs, R.id.button3);
		back(imgs, folders);
		assertTrue(folders.isFinishing());
		// The files extra holds the two chosen ImageBeans, and the first names an existing file.
		List<ImageBean> files = (List<ImageBean>) shadowOf(folders).getResultIntent().getSerializableExtra("files");
		assertEquals(2, files.size());
		assertTrue(new File(files.get(0).getPath()).exists());
	}
}
