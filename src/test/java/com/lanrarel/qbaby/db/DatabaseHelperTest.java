/*
 * Checks DatabaseHelper against the calls the log-in path makes. It covers storing and replacing
 * the single logged-in user, ads filtered by type and ordered by position, configs that are
 * replaced rather than appended, and tags replaced only by a non-empty list. Every test starts
 * without a user and with a built-in tag whose id is 1.
 */
package com.lanrarel.qbaby.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrarel.qbaby.activity.model.Ad;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local database as the log-in path uses it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

	@Test
	public void keepsTheLoggedInUserUntilDeleted() {
		assertFalse(db.isLogin());
		assertNull(db.getUser());
		// The constructor argument is the id, read back as 7 below.
		User user = new User(7);
		user.setName("alice");
		user.setPassword("secret");
		user.setNickname("妈妈");
		user.setDefaultBabyId(3);
		db.insertUser(user);
		assertTrue(db.isLogin());
		User kept = db.getUser();
		assertEquals(7, kept.getId());
		assertEquals("alice", kept.getName());
		assertEquals("secret", kept.getPassword());
		assertEquals(3, kept.getDefaultBabyId());

		// a second log-in replaces the first user; an id of 0 is nobody
		db.insertUser(new User(0));
		assertFalse(db.isLogin());
		db.insertUser(user);
		db.delUser();
		assertFalse(db.isLogin());
	}

	@Test
	public void givesAdsOfATypeByPositionAndConfigsInOrder() {
		// Two ads have type 0, at positions 2 and 1, and one has type 1. getAds(0) returns just
		// the two, sorted by position, so a at 1 comes before b at 2 despite being inserted last;
		// getAds() returns all three.
		db.updateAds(Arrays.asList(ad("b", 0, 2), ad("carousel", 1, 0), ad("a", 0, 1)));
		List<Ad> splash = db.getAds(0);
		assertEquals(2, splash.size());
		assertEquals("a", splash.get(0).getName());
		assertEquals("b", splash.get(1).getName());
		assertEquals(3, db.getAds().size());

		List<Config> configs = new ArrayList<Config>();
		for (String url : new String[] { "photo/", "audio/", "video/", "sys/", "share/" }) {
			Config c = new Config();
			c.setKeyName(url);
			c.setKeyValue("http://h/" + url);
			configs.add(c);
		}
		db.updateConfigs(configs);
		// Storing the same five configs twice still leaves five, so updateConfigs replaces the
		// table. Index 2 being video shows that insertion order is kept.
		db.updateConfigs(configs);
		assertEquals(5, db.getConfigs().size());
		assertEquals("http://h/video/", db.getConfigs().get(2).getKeyValue());
	}

	@Test
	public void replacesTagsOnlyWithANonEmptyList() {
		// Tag 1 exists before any update, so the database ships with built-in tags.
		assertEquals("美好回忆", db.getTag(1).getName());
		// An empty list is ignored rather than clearing the table.
		db.updateTags(new ArrayList<Tag>());
		assertEquals("美好回忆", db.getTag(1).getName());

		Tag mine = new Tag();
		mine.setId(40);
		mine.setName("游泳");
		mine.setUserId(7);
		// A non-empty list replaces every tag, which is why built-in tag 1 is gone afterwards.
		db.updateTags(Arrays.asList(mine));
		assertEquals("游泳", db.getTag(40).getName());
		assertNull(db.getTag(1));
	}

	private static Ad ad(String name, int type, int position) {
		Ad ad = new Ad();
		ad.setName(name);
		ad.setType(type);
		ad.setPosition(position);
		return ad;
	}
}
