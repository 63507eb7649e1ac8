package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lanrarel.qbaby.DiaryTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Tag;

import org.junit.Test;

/** Tag an entry with a "first time" tag, or with a tag of one's own made on the way. */
public class TagTest extends DiaryTestCase {

	@Test
	public void tagsAnEntryWithAFirstTimeTagOrANewTagOfOnesOwn() throws Exception {
		choose(openDiary(), R.id.chose4);
		JourAddActivity add = form(main, JourAddActivity.class);
		tags(add, 1); // 第一次 → 笑
		assertEquals("第一次笑", text(add.getWindow().getDecorView(), R.jour.tag));

		// 自定义: an empty name is refused, then a new tag
		TagListActivity tags = tags(add, -1);
		ListView list = (ListView) tags.findViewById(R.id.list);
		// The last row is the 自定义 one that opens TagAddActivity.
		list.performItemClick(null, list.getCount() - 1, 0);
		TagAddActivity make = next(tags, TagAddActivity.class);
		// Saving with an empty name is refused with a toast, and the screen stays open.
		click(make, R.m.save_btn);
		assertEquals("昵称不能为空~", toast());
		type(make, R.user.nickname, "第一次游泳");
		click(make, R.m.save_btn);
		finished(make);
		back(make, tags);
		back(tags, add);
		assertEquals("第一次游泳", text(add.getWindow().getDecorView(), R.jour.tag));

		type(add, R.jour.text, "学游泳");
		click(add, R.id.titlebar_tv_right);
		finished(add);
		Tag tag = jours().get(0).getTag();
		assertEquals("第一次游泳", tag.getName());

		// the new tag is among one's own next time
		list = (ListView) tags(add, -1).findViewById(R.id.list);
		// The new tag sits just above the 自定义 row, which stays last.
		assertEquals(tag.getId(), ((Tag) list.getItemAtPosition(list.getCount() - 2)).getId());
	}
}
