/*
 * Keeps the app's local SQLite store: it creates ten tables, seeds fixed lookup rows (age bands, a
 * two-level category tree, default tags and a parent/child place list), and offers read and write
 * methods over them. Most public readers follow one pattern. They get a database handle, run a raw
 * query through a small nested cursor factory so the result arrives as a typed cursor with getters
 * that look columns up by name, copy rows into model objects, then close the cursor and the
 * handle. Most writers use ContentValues without a WHERE clause, because user, isnoted and
 * last_watch_date are each kept to a single row, and replace-style writers delete the whole table
 * before inserting. Any change of schema version drops every table and reseeds it, so locally
 * stored user, ad, setting and flag rows do not survive an upgrade.
 */
package com.lanrarel.qbaby.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.lanrarel.qbaby.activity.model.Ad;
import com.lanrarel.qbaby.activity.model.AgeConfig;
import com.lanrarel.qbaby.activity.model.ArticleSongsSort;
import com.lanrarel.qbaby.activity.model.Cities;
import com.lanrarel.qbaby.activity.model.City;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.ThirdParty;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 创建、更新、获取、删除 数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Schema version handed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on an
	 * existing file, which here drops all ten tables and rebuilds them from the seed script.
	 * Setting it lower than the version already stored reaches SQLiteOpenHelper's default
	 * onDowngrade, which throws instead of migrating.
	 */
	public static final int DB_VERSION = 3;
	/**
	 * File name under the app's private database directory; every instance of this helper opens
	 * this same file, so all callers share the same tables and the single-row state they hold.
	 */
	public static final String DB_NAME = "qbaby.db";

	/**
	 * Passes a null CursorFactory, so the helper's default cursor type is the plain one; the typed
	 * cursors below are requested per query by handing their own Factory to rawQueryWithFactory
	 * instead.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Returns the helper's writable database, running onCreate or onUpgrade first when the file is
	 * new or its stored version differs from DB_VERSION. An SQLException propagates to the caller
	 * when the file cannot be opened for writing.
	 */
	public SQLiteDatabase open() throws SQLException {
		return getWritableDatabase();
	}

	/**
	 * Called by SQLiteOpenHelper when the file has no schema yet, and called again by onUpgrade
	 * after it drops the tables. All table definitions and seed rows are appended to one buffer,
	 * each followed by a newline, then split on newlines and executed one statement per execSQL
	 * call, because execSQL runs a single statement. This only works while no statement text
	 * contains a newline of its own, so any new seed string must stay on one line and keep its
	 * trailing newline.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each append must end with the newline character; without it two statements would land in
		// one array entry after the split and execSQL would be handed both at once.
		StringBuffer sql_sb = new StringBuffer();
		// Tables are declared without primary keys or unique constraints, so the schema itself
		// never rejects a duplicate id; methods that need one row per key, such as insertUser and
		// updateUCofig, delete before they insert to keep that rule.
		sql_sb.append("create table ad (id integer, name text, description text, url text, pic_url text, type integer, position integer);" + '\n');
		sql_sb.append("create table config (id integer, key_name text, key_value text);" + '\n');
		sql_sb.append("create table tag (id integer, name text, f_id integer, user_id integer);" + '\n');
		sql_sb.append("create table area (id integer, name text, f_name text, is_muni integer);" + '\n');
		sql_sb.append("create table age_config (id integer, name text);" + '\n');
		sql_sb.append("create table Article_Songs_Sort (id integer, name text, f_id integer, age_id text);" + '\n');
		// Holds free-form name/value settings; updateUCofig keeps one row per name by deleting any
		// earlier row for that name before inserting, and getUserConfig reads only the first
		// match.
		sql_sb.append("create table useConfig (name text, value text);" + '\n');
		// Holds the signed-in user. insertUser deletes every row before inserting, and the profile
		// and binding updates write without a WHERE clause, so the code as written expects this
		// table to hold zero or one row at any time.
		sql_sb.append("create table user (id integer, name text, password text, nickname text, email text, mobile text," +
				" portrait_url text, is_female integer, area_id integer, scores integer, level integer, jour_num integer," +
				" default_baby_id integer, weixinId text, qqId text, sinaId text, weixin_name text, qq_name text, sina_name text);" + '\n');
		// isnoted and last_watch_date are single-row tables read with WHERE id=1. Their seed rows
		// below must exist, because the update methods that change them modify existing rows and
		// never insert one.
		sql_sb.append("create table isnoted (id integer, value integer);" + '\n');
		sql_sb.append("create table last_watch_date (id integer, value text);" + '\n');
		
		// Seeds the first-launch flag with 0, so isNoted returns false until updateNoted writes 1
		// into this row.
		sql_sb.append("INSERT INTO `isnoted` (`id`, `value`) VALUES('1','0');" + '\n');
		// Seeds an empty date string. getPaperNum treats the empty string as "no date yet", writes
		// today's date into this row and returns 1 on that first call instead of computing a day
		// gap.
		sql_sb.append("INSERT INTO `last_watch_date` (`id`, `value`) VALUES('1','');" + '\n');
		
		/* 加载年龄段 */
		sql_sb.append("INSERT INTO `age_config` (`id`, `name`) VALUES('1','孕宝宝');" + '\n');
		// Age bands use ids 1 to 8 in ascending order. getWikiAges keeps only ids below 8, so the
		// last band appears only through getAges, and the comma-separated age_id lists on category
		// 1's children refer to these same ids.
		sql_sb.append("INSERT INTO `age_config` (`id`, `name`) VALUES('2','0-1岁');" + '\n');
		sql_sb.append("INSERT INTO `age_config` (`id`, `name`) VALUES('3','1-2岁');" + '\n');
		sql_sb.append("INSERT INTO `age_config` (`id`, `name`) VALUES('4','2-3岁');" + '\n');
		sql_sb.append("INSERT INTO `age_config` (`id`, `name`) VALUES('5','3-4岁');" + '\n');
		sql_sb.append("INSERT INTO `age_config` (`id`, `name`) VALUES('6','4-5岁');" + '\n');
		sql_sb.append("INSERT INTO `age_config` (`id`, `name`) VALUES('7','5-6岁');" + '\n');
		sql_sb.append("INSERT INTO `age_config` (`id`, `name`) VALUES('8','6岁以上');" + '\n');
		
		/* 加载一级分类 */
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(1, '育儿知识', 0, '0');" + '\n');
		// Top-level categories carry f_id 0 and their children point back at them through f_id:
		// children of 2 are read by getFoodSorts and getArticleSorts(), children of 3 by
		// getSongSorts, and children of 1 by getArticleSorts(int). The age_id '0' on top-level
		// rows is never examined, since the age lookup also filters on f_id 1.
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(2, '能不能吃', 0, '0');" + '\n');		
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(3, '萌宝听听', 0, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(4, '亲子小报', 0, '0');" + '\n');
		
		/* 加载能不能吃的分类 */
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(11, '主食', 2, '0');" + '\n');
		// Twelve children of category 2 with ids 11 to 22; readers order by id, so the list order
		// callers see follows these id values rather than insertion order.
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(12, '坚果类', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(13, '豆/奶制品', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(14, '零食小吃', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(15, '饮品', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(16, '调味品', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(17, '海产品', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(18, '水果', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(19, '肉/蛋类', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(20, '蔬菜菌菇', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(21, '加工食品', 2, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(22, '补品/草药', 2, '0');" + '\n');
		
		/* 加载萌宝听听分类 */
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(31, '胎教', 3, '0');" + '\n');
		// Eight children of category 3 with ids 31 to 38, returned in id order by getSongSorts.
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(32, '哄睡', 3, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(33, '儿歌', 3, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(34, '故事', 3, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(35, '国学', 3, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(36, '音乐', 3, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(37, '英语', 3, '0');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(38, '方言', 3, '0');" + '\n');
		
		/* 加载育儿知识分类 */
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(40, '胎儿发育', 1, '1');" + '\n');
		// Children of category 1 carry a comma-separated age_id list that getArticleSorts(int)
		// matches with LIKE '%n%'. Ids 40 to 47 list only '1', so age 1 returns exactly these
		// eight rows and no other age matches them.
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(41, '早孕反应', 1, '1');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(42, '孕期检查', 1, '1');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(43, '流产早产', 1, '1');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(44, '养育百科', 1, '1');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(45, '胎教知识', 1, '1');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(46, '孕期疾病', 1, '1');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(47, '母婴用品', 1, '1');" + '\n');
		
		// Ids 50 and 51 list only age 2, so they appear for age 2 and for no other age band.
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(50, '新生儿护理', 1, '2');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(51, '早产儿', 1, '2');" + '\n');

		// Rows listing several ages match each listed id. For age 3 the pattern '%3%' matches ids
		// 52 to 59, eight rows, while 50, 51, 60 and 61 fail because their lists do not contain
		// the character 3.
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(52, '成长发育', 1, '2,3,4,5,6,7');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(53, '营养与喂养', 1, '2,3,4');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(54, '保健护理', 1, '2,3,4,5,6,7');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(55, '免疫力', 1, '2,3,4,5,6,7');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(56, '疾病接种', 1, '2,3,4,5,6,7');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(57, '早期教育', 1, '2,3,4,5,6,7');" + '\n');
		
		// Ids 58 and 59 start at age 3, so age 2 sees neither of them; age 2 returns ids 50 to 57.
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(58, '宝贝安全', 1, '3,4');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(59, '养育百科', 1, '3,4,5,6,7');" + '\n');
		
		// Ids 60 and 61 match only ages 5, 6 and 7. Age 8 matches no child of category 1, because
		// no age list here contains the character 8.
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(60, '饮食营养', 1, '5,6,7');" + '\n');
		sql_sb.append("INSERT INTO `Article_Songs_Sort` (`id`, `name`, `f_id`, `age_id`) VALUES(61, '儿童用品', 1, '5,6,7');" + '\n');
		
		/* 加载标签 */
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('1','美好回忆','0', '0');" + '\n');
		// Tags form a two-level tree. Ids 1 and 2 have f_id 0 and are read by getSelfTags, ids 3
		// to 10 have f_id 1 and are read by getMemoTags, and ids 11 to 32 have f_id 2 and are read
		// by getFirstTags. All seed tags carry user_id 0, and a non-empty updateTags call replaces
		// this whole set.
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('2','第一次','0', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('3','生日','1', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('4','动物园','1', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('5','游乐园','1', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('6','儿童节','1', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('7','圣诞节','1', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('8','春节','1', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('9','五一','1', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('10','国庆节','1', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('11','笑','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('12','哭','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('13','叫','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('14','爬','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('15','坐','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('16','站','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('17','走','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('18','跑','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('19','抬头','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('20','翻身','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('21','长牙','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('22','说话','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('23','数数','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('24','唱歌','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('25','叫妈妈','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('26','叫爸爸','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('27','打针','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('28','受伤','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('29','吃药','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('30','坐车','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('31','理发','2', '0');" + '\n');
		sql_sb.append("INSERT INTO `tag` (`id`, `name`, `f_id`, `user_id`) VALUES('32','画画','2', '0');" + '\n');
		
		/* 加载市 */
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101010100','北京','北京', '1');" + '\n');
		// Area rows pair a place name with its parent name in f_name. Six rows carry is_muni 1
		// (these four and two further down), and each has name equal to f_name, so getCities()
		// finds them when it joins each distinct parent name back onto a row of that name.
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101020100','上海','上海', '1');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101030100','天津','天津', '1');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101040100','重庆','重庆', '1');" + '\n');

		// Groups like this store no row named after the parent itself, so when getCities() joins
		// the parent name '黑龙江' back onto area by name there is no match, and the id and is_muni
		// columns for that entry come back NULL.
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101050101','哈尔滨','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101050201','齐齐哈尔','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101050301','牡丹江','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101050401','佳木斯','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101050501','绥化','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101050601','黑河','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101050701','大兴安岭','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101050801','伊春','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101050901','大庆','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101051002','七台河','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101051101','鸡西','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101051201','鹤岗','黑龙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101051301','双鸭山','黑龙江', '0');" + '\n');
		
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101060101','长春','吉林', '0');" + '\n');
		// This row's name equals its f_name, so getCities() joins the parent '吉林' onto it and
		// reports this row's id 101060201 with is_muni 0 for the parent entry.
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101060201','吉林','吉林', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101060301','延吉','吉林', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101060401','四平','吉林', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101060501','通化','吉林', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101060601','白城','吉林', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101060701','辽源','吉林', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101060801','松原','吉林', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101060901','白山','吉林', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101070101','沈阳','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101070201','大连','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101070301','鞍山','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101070401','抚顺','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101070501','本溪','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101070601','丹东','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101070701','锦州','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101070801','营口','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101070901','阜新','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101071001','辽阳','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101071101','铁岭','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101071201','朝阳','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101071301','盘锦','辽宁', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101071401','葫芦岛','辽宁', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101080101','呼和浩特','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101080201','包头','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101080301','乌海','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101080401','集宁','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101080501','通辽','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101080601','赤峰','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101080701','鄂尔多斯','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101080801','临河','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101080901','锡林浩特','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101081001','海拉尔','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101081101','乌兰浩特','内蒙古', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101081201','阿左旗','内蒙古', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101090101','石家庄','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101090201','保定','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101090301','张家口','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101090402','承德','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101090501','唐山','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101090601','廊坊','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101090701','沧州','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101090801','衡水','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101090901','邢台','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101091001','邯郸','河北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101091101','秦皇岛','河北', '0');" + '\n');
		
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101100101','太原','山西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101100201','大同','山西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101100301','阳泉','山西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101100401','晋中','山西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101100501','长治','山西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101100601','晋城','山西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101100701','临汾','山西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101100801','运城','山西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101100901','朔州','山西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101101001','忻州','山西', '0');" + '\n');
		// Ids are stored as given; no code here derives anything from their digits, and readers
		// only copy them into model objects or compare names.
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101101100','吕梁','山西', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101110101','西安','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101110200','咸阳','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101110300','延安','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101110401','榆林','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101110501','渭南','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101110601','商洛','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101110701','安康','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101110801','汉中','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101110901','宝鸡','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101111001','铜川','陕西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101111101','杨凌','陕西', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101120101','济南','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101120201','青岛','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101120301','淄博','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101120401','德州','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101120501','烟台','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101120601','潍坊','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101120701','济宁','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101120801','泰安','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101120901','临沂','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101121001','菏泽','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101121101','滨州','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101121201','东营','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101121301','威海','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101121401','枣庄','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101121501','日照','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101121601','莱芜','山东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101121701','聊城','山东', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101130101','乌鲁木齐','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101130201','克拉玛依','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101130301','石河子','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101130401','昌吉','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101130501','吐鲁番','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101130601','库尔勒','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101130701','阿拉尔','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101130801','阿克苏','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101130901','喀什','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101131001','伊宁','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101131101','塔城','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101131201','哈密','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101131301','和田','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101131401','阿勒泰','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101131501','阿图什','新疆', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101131601','博乐','新疆', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101140101','拉萨','西藏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101140201','日喀则','西藏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101140301','山南','西藏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101140401','林芝','西藏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101140501','昌都','西藏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101140601','那曲','西藏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101140701','阿里','西藏', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101150101','西宁','青海', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101150201','海东','青海', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101150301','黄南','青海', '0');" + '\n');
		// The name '海南' here has parent '青海'. Because getCities() joins parent names to area rows
		// by name, the parent entry '海南' further down picks up this row's id 101150401 and is_muni
		// 0.
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101150401','海南','青海', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101150501','果洛','青海', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101150601','玉树','青海', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101150701','海西','青海', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101150801','海北','青海', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101150901','格尔木','青海', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101160101','兰州','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101160201','定西','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101160301','平凉','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101160401','庆阳','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101160501','武威','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101160601','金昌','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101160701','张掖','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101160801','酒泉','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101160901','天水','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101161001','武都','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101161101','临夏','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101161201','合作','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101161301','白银','甘肃', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101161401','嘉峪关','甘肃', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101170101','银川','宁夏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101170201','石嘴山','宁夏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101170301','吴忠','宁夏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101170401','固原','宁夏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101170501','中卫','宁夏', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101180101','郑州','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101180201','安阳','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101180301','新乡','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101180401','许昌','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101180501','平顶山','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101180601','信阳','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101180701','南阳','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101180801','开封','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101180901','洛阳','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101181001','商丘','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101181101','焦作','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101181201','鹤壁','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101181301','濮阳','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101181401','周口','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101181501','漯河','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101181601','驻马店','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101181701','三门峡','河南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101181801','济源','河南', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101190101','南京','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101190201','无锡','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101190301','镇江','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101190401','苏州','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101190501','南通','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101190601','扬州','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101190701','盐城','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101190801','徐州','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101190901','淮安','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101191001','连云港','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101191101','常州','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101191201','泰州','江苏', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101191301','宿迁','江苏', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101200101','武汉','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101200201','襄阳','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101200301','鄂州','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101200401','孝感','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101200501','黄冈','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101200601','黄石','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101200701','咸宁','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101200801','荆州','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101200901','宜昌','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101201001','恩施','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101201101','十堰','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101201201','神农架','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101201301','随州','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101201401','荆门','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101201501','天门','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101201601','仙桃','湖北', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101201701','潜江','湖北', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101210101','杭州','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101210201','湖州','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101210301','嘉兴','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101210401','宁波','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101210501','绍兴','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101210601','台州','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101210701','温州','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101210801','丽水','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101210901','金华','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101211001','衢州','浙江', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101211101','舟山','浙江', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101220101','合肥','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101220201','蚌埠','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101220301','芜湖','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101220401','淮南','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101220501','马鞍山','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101220601','安庆','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101220701','宿州','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101220801','阜阳','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101220901','亳州','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101221001','黄山','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101221101','滁州','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101221201','淮北','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101221301','铜陵','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101221401','宣城','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101221501','六安','安徽', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101221701','池州','安徽', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101230101','福州','福建', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101230201','厦门','福建', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101230301','宁德','福建', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101230401','莆田','福建', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101230501','泉州','福建', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101230601','漳州','福建', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101230701','龙岩','福建', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101230801','三明','福建', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101230901','南平','福建', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101240101','南昌','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101240201','九江','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101240301','上饶','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101240401','抚州','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101240501','宜春','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101240601','吉安','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101240701','赣州','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101240801','景德镇','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101240901','萍乡','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101241001','新余','江西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101241101','鹰潭','江西', '0');" + '\n');
		
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101250101','长沙','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101250201','湘潭','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101250301','株洲','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101250401','衡阳','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101250501','郴州','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101250601','常德','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101250700','益阳','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101250801','娄底','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101250901','邵阳','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101251001','岳阳','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101251101','张家界','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101251201','怀化','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101251401','永州','湖南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101251501','吉首','湖南', '0');" + '\n');
		
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101260101','贵阳','贵州', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101260201','遵义','贵州', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101260301','安顺','贵州', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101260401','都匀','贵州', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101260501','凯里','贵州', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101260601','铜仁','贵州', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101260701','毕节','贵州', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101260801','水城','贵州', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101260901','兴义','贵州', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101270101','成都','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101270201','攀枝花','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101270301','自贡','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101270401','绵阳','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101270501','南充','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101270601','达州','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101270701','遂宁','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101270801','广安','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101270901','巴中','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271001','泸州','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271101','宜宾','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271201','内江','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271301','资阳','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271401','乐山','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271501','眉山','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271601','凉山','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271701','雅安','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271801','甘孜','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101271901','阿坝','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101272001','德阳','四川', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101272101','广元','四川', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101280101','广州','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101280201','韶关','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101280301','惠州','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101280401','梅州','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101280501','汕头','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101280601','深圳','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101280701','珠海','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101280800','佛山','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101280901','肇庆','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281001','湛江','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281101','江门','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281201','河源','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281301','清远','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281401','云浮','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281501','潮州','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281601','东莞','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281701','中山','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281801','阳江','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101281901','揭阳','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101282001','茂名','广东', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101282101','汕尾','广东', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101290101','昆明','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101290201','大理','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101290301','红河','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101290401','曲靖','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101290501','保山','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101290601','文山','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101290701','玉溪','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101290801','楚雄','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101290901','普洱','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101291001','昭通','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101291101','临沧','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101291201','怒江','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101291301','香格里拉','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101291401','丽江','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101291501','德宏','云南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101291601','景洪','云南', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101300101','南宁','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101300201','崇左','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101300301','柳州','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101300401','来宾','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101300501','桂林','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101300601','梧州','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101300701','贺州','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101300801','贵港','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101300901','玉林','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101301001','百色','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101301101','钦州','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101301201','河池','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101301301','北海','广西', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101301401','防城港','广西', '0');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310101','海口','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310201','三亚','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310202','东方','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310203','临高','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310204','澄迈','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310205','儋州','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310206','昌江','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310207','白沙','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310208','琼中','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310209','定安','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310210','屯昌','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310211','琼海','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310212','文昌','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310214','保亭','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310215','万宁','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310216','陵水','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310217','西沙','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310220','南沙','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310221','乐东','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310222','五指山','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310224','中沙','海南', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101310230','南子岛','海南', '0');" + '\n');

		// Single-row groups with is_muni 1, like the four at the top: getCities(String) with '香港'
		// returns just this row, and getCities() reports it with this row's own id.
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101320101','香港','香港', '1');" + '\n');

		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101330101','澳门','澳门', '1');" + '\n');
		
		// Three rows under parent '台湾'; no row is named '台湾', so the entry for that parent from
		// getCities() has NULL id and is_muni, like the other parents without a row of their own.
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101340101','台北','台湾', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101340201','高雄','台湾', '0');" + '\n');
		sql_sb.append("insert into `area` (`id`, `name`, `f_name`, `is_muni`) values('101340401','台中','台湾', '0');" + '\n');
		
		// String.split drops trailing empty strings, and execMultipleSQL skips any blank entry, so
		// a blank line in the buffer never reaches execSQL.
		String[] sql = sql_sb.toString().split("\n");

		// Runs the whole script in one transaction. Either every table and seed row is written,
		// or, when any statement throws, endTransaction runs without setTransactionSuccessful and
		// every earlier statement in the script is rolled back.
		db.beginTransaction();
		try {
			execMultipleSQL(db, sql);
			// Reached only after every statement ran without throwing; marking success before
			// endTransaction is what makes endTransaction commit instead of rolling back.
			db.setTransactionSuccessful();
		} catch (SQLException e) {

			// Rethrows after the finally block has ended the transaction, so the failure reaches
			// SQLiteOpenHelper and the caller rather than leaving a partly seeded file that looks
			// complete.
			throw e;
		} finally {
			// Always ends the transaction: it commits when success was marked and rolls back
			// otherwise, including on a rethrown exception.
			db.endTransaction();
		}
	}

	/**
	 * Executes each entry in array order on the given handle, inside whatever transaction the
	 * caller opened. The trim check keeps empty or whitespace-only entries away from execSQL, so a
	 * blank entry produced by the split is skipped instead of executed.
	 */
	private void execMultipleSQL(SQLiteDatabase db, String[] sql) {
		for (String s : sql) {
			if (s.trim().length() > 0) {
				db.execSQL(s);
			}
		}
	}

	/**
	 * Ignores oldVersion and newVersion: any version change drops all ten tables, then onCreate
	 * recreates and reseeds them. Stored user, ads, configs, user settings, the first-launch flag
	 * and the last-read date are therefore lost, so after an upgrade isNoted returns false,
	 * isLogin returns false and getPaperNum returns 1 again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuffer sql_sb = new StringBuffer();
		// IF EXISTS lets each drop succeed even when the table is absent, so the same drop list
		// works whatever tables the older file happened to hold.
		sql_sb.append("DROP TABLE IF EXISTS area;" + '\n');
		sql_sb.append("DROP TABLE IF EXISTS ad;" + '\n');
		sql_sb.append("DROP TABLE IF EXISTS config;" + '\n');
		sql_sb.append("DROP TABLE IF EXISTS tag;" + '\n');
		sql_sb.append("DROP TABLE IF EXISTS age_config;" + '\n');
		sql_sb.append("DROP TABLE IF EXISTS Article_Songs_Sort;" + '\n');
		sql_sb.append("DROP TABLE IF EXISTS useConfig;" + '\n');
		sql_sb.append("DROP TABLE IF EXISTS user;" + '\n');
		sql_sb.append("DROP TABLE IF EXISTS isnoted;" + '\n');
		sql_sb.append("DROP TABLE IF EXISTS last_watch_date;" + '\n');

		// Split the same way as in onCreate so execMultipleSQL can run one DROP per execSQL call.
		String[] sql = sql_sb.toString().split("\n");

		// The drops share one transaction: either all ten tables are removed, or an SQLException
		// rolls the drops back and is rethrown before onCreate is reached.
		db.beginTransaction();
		try {
			execMultipleSQL(db, sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {

			throw e;
		} finally {
			db.endTransaction();
		}
		// Recreates the schema only after the drop transaction has ended; running onCreate while
		// the old tables still existed would fail on the first create table statement.
		onCreate(db);
	}

	/**
	 * 获取用户
	 * */
	public User getUser() {
		// Returns null when the user table is empty, otherwise a User built from the first row.
		// The UserCursor factory makes rawQueryWithFactory return a UserCursor, which is why the
		// cast holds, and the empty selection argument array matches a query with no placeholders.
		User user = null;
		// Each method gets its handle from getReadableDatabase and closes it at the end;
		// SQLiteOpenHelper hands out its cached database object, so after this close the next call
		// opens the file again.
		SQLiteDatabase d = getReadableDatabase();
		UserCursor c = (UserCursor) d.rawQueryWithFactory(new UserCursor.Factory(), UserCursor.QUERY_GET, new String[] {},
				null);
		// On an empty result moveToFirst returns false and leaves the cursor before the first row;
		// that is harmless here because no column is read unless getCount is above zero.
		c.moveToFirst();

		int size = c.getCount();
		if (size > 0) {
			user = new User();
			// Only the first row is copied. email, mobile and area_id are selected by the query
			// but not set on the User here, so callers of getUser see them at the User's default
			// values.
			user.setId(c.getColId());
			user.setName(c.getColName());
			user.setPassword(c.getColPwd());
			user.setIsFemale(c.getColSex());
			user.setNickname(c.getColNickname());
			user.setPortraitUrl(c.getColPortrait());
			
			// Binding ids and names are text columns and come back as null when never written;
			// they are passed to the User unchanged, with no empty-string substitution.
			user.setSinaId(c.getColSina());
			user.setQqId(c.getColQQ());
			user.setWeixinId(c.getColWeixin());
			user.setSinaName(c.getColSinaName());
			user.setQqName(c.getColQQName());
			user.setWeixinName(c.getColWeixinName());
			
			// These four ints are read with getInt; insertUser does not write scores, level or
			// jour_num, so they only hold stored numbers after updateUser has run.
			user.setDefaultBabyId(c.getColBId());
			user.setScores(c.getColScores());
			user.setLevel(c.getColLevel());
			user.setJourNum(c.getColJourNum());
		}

		// The cursor is closed before the handle it came from, and both are closed before the User
		// is returned, so the returned object holds copies and no open cursor.
		c.close();
		d.close();

		return user;
	}
	
	/**
	 * 获取是否第一次启动
	 * */
	public boolean isNoted() {
		// Returns true only when row id 1 of isnoted holds a value greater than 0. A missing row
		// leaves value at 0 and gives false, the same answer as the seeded 0.
		boolean res = false;
		SQLiteDatabase d = getReadableDatabase();
		isNotedCursor c = (isNotedCursor) d.rawQueryWithFactory(new isNotedCursor.Factory(), isNotedCursor.QUERY_GET,
				new String[] {}, null);
		c.moveToFirst();
		int size = c.getCount();
		int value = 0;
		if (size > 0) {
			value = c.getColValue();
		}
		c.close();
		d.close();
		if(value > 0) {
			res = true;
		}
		return res;
	}
	
	/**
	 * 设置已经启动过了
	 * */
	public void updateNoted() {
		// getReadableDatabase normally returns the same writable object as getWritableDatabase and
		// falls back to read-only only when the file cannot be opened for writing, which is why
		// the update below writes through this handle. This pattern is used by every writer in
		// this class.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", 1);
		// Writes value 1 into every isnoted row, since the update has no WHERE clause; with the
		// single seeded row this makes isNoted return true from now on. Writing id 1 again keeps
		// the row reachable by the WHERE id=1 query.
		cv.put("value", 1);
		d.update("isnoted", cv, null, null);
		d.close();
	}
	
	/*
	 * 获取距上次阅读的天数
	 */
	public int getPaperNum() {
		// Starts at 1, the value returned when no date has been stored yet. When a date exists the
		// result is whatever DateUtil.daysBetweenToday computes from the stored string, with no
		// clamping or adjustment here.
		int news_paper_num = 1;
		SQLiteDatabase d = getReadableDatabase();
		lastWatchDateCursor c = (lastWatchDateCursor) d.rawQueryWithFactory(new lastWatchDateCursor.Factory(), 
				lastWatchDateCursor.QUERY_GET_PAPER, new String[] {}, null);
		c.moveToFirst();
		int size = c.getCount();
		String last_watch_date = "";
		// A missing row and a stored empty string end up the same way: both leave last_watch_date
		// as the empty string and take the first-read branch below.
		if (size > 0) {
			last_watch_date = c.getColValue();
		}
		// First read: store today's date from DateUtil.getCurDate into the row and return 1
		// without computing a gap. If the row is missing, the update changes nothing and every
		// later call takes this branch again.
		if(last_watch_date.equals("")) {
			ContentValues cv = new ContentValues();
			cv.put("id", 1);
			cv.put("value", DateUtil.getCurDate());
			// The write happens while the cursor from the query is still open; both are closed
			// afterwards, before the count is returned.
			d.update("last_watch_date", cv, null, null);
		}else {
			// Reading the count does not move the stored date; only setPaperNumZero or the
			// first-read branch above ever change it, so repeated calls on one day return the same
			// value.
			news_paper_num = DateUtil.daysBetweenToday(last_watch_date);
		}
		c.close();
		d.close();
		return news_paper_num;
	}
	
	/*
	 * 设置电子报阅读时间为零
	 */
	public void setPaperNumZero() {
		// Resets the counter by storing today's date, so the next getPaperNum computes its day gap
		// from today instead of taking the first-read path that returns 1.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", 1);
		cv.put("value", DateUtil.getCurDate());
		d.update("last_watch_date", cv, null, null);
		d.close();
	}
	
	/**
	 * 判断有没有登录
	 * */
	public boolean isLogin() {
		// Treats the user as logged in when the first user row has an id greater than 0; an empty
		// table, or a stored id of 0 or below, gives false. The full user column list is queried
		// even though only id is read.
		boolean res = false;
		SQLiteDatabase d = getReadableDatabase();
		UserCursor c = (UserCursor) d.rawQueryWithFactory(new UserCursor.Factory(), UserCursor.QUERY_GET, new String[] {},
				null);
		c.moveToFirst();
		int size = c.getCount();
		int value = 0;
		if (size > 0) {
			value = c.getColId();
		}
		c.close();
		d.close();
		if(value > 0) {
			res = true;
		}
		return res;
	}

	/**
	 * 用户绑定验证qq
	 * 
	 */
	public void updateUserQq(ThirdParty third) {
		// Stores the binding id and name from ThirdParty into every user row because there is no
		// WHERE clause, so it depends on insertUser having left a single row. With an empty table
		// nothing is written and no error is raised.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("qqId", third.getId());
		cv.put("qq_name", third.getName());
		d.update("user", cv, null, null);
		d.close();
	}
	
	/**
	 * 用户绑定验证weixin
	 * 
	 */
	public void updateUserWeixin(ThirdParty third) {
		// Same single-row pattern as updateUserQq, writing into the weixinId and weixin_name
		// columns; other columns keep their stored values.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("weixinId", third.getId());
		cv.put("weixin_name", third.getName());
		d.update("user", cv, null, null);
		d.close();
	}
	
	/**
	 * 用户绑定验证sina
	 * 
	 */
	public void updateUserSina(ThirdParty third) {
		// Same single-row pattern for the sinaId and sina_name columns; an empty user table again
		// means nothing is written.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("sinaId", third.getId());
		cv.put("sina_name", third.getName());
		d.update("user", cv, null, null);
		d.close();
	}
	
	/**
	 * 更新用户基本信息
	 * 
	 */
	public void updateUser(User user) {
		// Rewrites profile columns on every user row from the given User. id, name and password
		// are never touched here, so this cannot change which user is stored; insertUser does that
		// by replacing the row.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();

		cv.put("nickname", user.getNickname());
		cv.put("email", user.getEmail());
		cv.put("mobile", user.getMobile());
		// A null or empty portrait URL leaves the stored portrait unchanged instead of clearing
		// it, unlike updateUserPortrait, which writes whatever it gets.
		if (user.getPortraitUrl() != null && !user.getPortraitUrl().equals("")) {
			cv.put("portrait_url", user.getPortraitUrl());
		}
		cv.put("is_female", user.getIsFemale());
		// area_id is written only for an area with an id above 0; a null area, or id 0, keeps
		// whatever area_id was stored before.
		if (user.getArea() != null && user.getArea().getId() > 0) {
			cv.put("area_id", user.getArea().getId());
		}
		
		// scores, level and jour_num are written here but not by insertUser, so a freshly inserted
		// row holds no value in these columns until this method runs.
		cv.put("default_baby_id", user.getDefaultBabyId());
		cv.put("scores", user.getScores());
		cv.put("level", user.getLevel());
		cv.put("jour_num", user.getJourNum());
		
		// Binding ids and names are always put, even when null; putting null into ContentValues
		// stores NULL, so a User without bindings clears the stored bindings on update.
		cv.put("weixinId", user.getWeixinId());
		cv.put("qqId", user.getQqId());
		cv.put("sinaId", user.getSinaId());
		
		cv.put("weixin_name", user.getWeixinName());
		cv.put("qq_name", user.getQqName());
		cv.put("sina_name", user.getSinaName());
		
		d.update("user", cv, null, null);
		d.close();
	}

	/**
	 * 插入用户基本信息
	 * 
	 */
	public void insertUser(User user) {
		// Replaces the stored user. Deleting every row first keeps the table at one row, which
		// getUser, isLogin and the WHERE-less update methods all rely on.
		SQLiteDatabase d = getReadableDatabase();
		d.delete("user", null, null);
		ContentValues cv = new ContentValues();
		cv.put("id", user.getId());
		cv.put("name", user.getName());
		cv.put("password", user.getPassword());
		cv.put("nickname", user.getNickname());
		cv.put("email", user.getEmail());
		cv.put("mobile", user.getMobile());
		// Same rule as updateUser: an empty or null portrait URL is simply not put, so the new
		// row's portrait_url is NULL in that case.
		if (user.getPortraitUrl() != null && !user.getPortraitUrl().equals("")) {
			cv.put("portrait_url", user.getPortraitUrl());
		}

		cv.put("is_female", user.getIsFemale());
		// area_id is stored only for an area with a positive id; otherwise the inserted row has no
		// area_id value.
		if (user.getArea() != null && user.getArea().getId() > 0) {
			cv.put("area_id", user.getArea().getId());
		}
		
		cv.put("default_baby_id", user.getDefaultBabyId());
		cv.put("weixinId", user.getWeixinId());
		cv.put("qqId", user.getQqId());
		cv.put("sinaId", user.getSinaId());
		
		cv.put("weixin_name", user.getWeixinName());
		cv.put("qq_name", user.getQqName());
		cv.put("sina_name", user.getSinaName());
		
		// The nullColumnHack "id" only matters when cv is empty, which cannot happen here because
		// id is always put before the insert.
		d.insert("user", "id", cv);
		d.close();
	}
	
	/**
	 * 更新用户昵称
	 * 
	 */
	public void updateUserNickname(String nikename) {
		// Overwrites nickname on every user row; passing null stores NULL, and an empty table
		// means nothing is written.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("nickname", nikename);
		d.update("user", cv, null, null);
		d.close();
	}
	
	/**
	 * 更新用户性别
	 * 
	 */
	public void updateUserSex(int sex) {
		// Writes the given int into is_female as-is, with no range check; getUser reads it back
		// into the User's isFemale field.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_female", sex);
		d.update("user", cv, null, null);
		d.close();
	}
	
	/**
	 * 更新用户头像
	 * 
	 */
	public void updateUserPortrait(String pic) {
		// Unlike updateUser and insertUser, this writes the value even when it is null or empty,
		// so it can clear a stored portrait.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("portrait_url", pic);
		d.update("user", cv, null, null);
		d.close();
	}
	
	/**
	 * 更新用户城市
	 * 
	 */
	public void updateUserCity(int cityId) {
		// Writes area_id for any int, including 0 or negative values, unlike updateUser, which
		// skips non-positive area ids.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("area_id", cityId);
		d.update("user", cv, null, null);
		d.close();
	}
	
	/**
	 * 更新默认baby
	 * 
	 */
	public void updateUserDefaultBaby(int bId) {
		// Stores the id that getUser later reads back into the User's defaultBabyId; every user
		// row receives it.
		SQLiteDatabase d = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("default_baby_id", bId);
		d.update("user", cv, null, null);
		d.close();
	}

	/**
	 * 删除用户
	 * */
	public void delUser() {
		// Empties the user table. Afterwards getUser returns null and isLogin returns false, and
		// the profile and binding updates change nothing until insertUser adds a row again.
		SQLiteDatabase d = getReadableDatabase();
		d.delete("user", null, null);
		d.close();
	}

	/**
	 * 获取需要配置项
	 * */
	public String getUserConfig(String name) {
		// Looks a setting up by exact name through a bound parameter and returns the empty string
		// when no row exists. A row whose value is NULL comes back as null, not as the empty
		// string.
		SQLiteDatabase d = getReadableDatabase();
		UseConfigCursor c = (UseConfigCursor) d.rawQueryWithFactory(new UseConfigCursor.Factory(),
				UseConfigCursor.QUERY_GET, new String[] { name }, null);
		c.moveToFirst();
		String value = "";
		int size = c.getCount();
		if (size > 0) {
			value = c.getColValue();
		}
		c.close();
		d.close();
		return value;
	}

	/**
	 * 更新用户设置
	 * */
	public void updateUCofig(String name, String value) {
		// Replaces a setting: the delete by name removes any earlier rows for it, so after the
		// insert one row holds this name, which matches getUserConfig reading only the first row.
		SQLiteDatabase d = getReadableDatabase();
		String _where = "name=?";
		String[] _wherevalue = { name };
		d.delete("useConfig", _where, _wherevalue);

		ContentValues cv = new ContentValues();
		cv.put("value", value);
		cv.put("name", name);
		// nullColumnHack "name" never takes effect because cv always holds both columns before the
		// insert.
		d.insert("useConfig", "name", cv);
		d.close();
	}

	/**
	 * 获取年龄段
	 * */
	public String getAge(String age) {
		// Returns the age band name for an id given as text, e.g. '2' yields the seeded '0-1岁'; an
		// unknown id yields the empty string. String.valueOf leaves a non-null argument as it is
		// and turns null into the text "null", which matches no row.
		SQLiteDatabase d = getReadableDatabase();
		AgeCursor c = (AgeCursor) d
				.rawQueryWithFactory(new AgeCursor.Factory(), AgeCursor.QUERY_BYID, new String[] { String.valueOf(age) }, null);
		c.moveToFirst();
		int size = c.getCount();
		String name = "";
		if (size > 0) {
			name = c.getColName();
		}
		c.close();
		d.close();
		return name;
	}
	
	/**
	 * 获取百科年龄段
	 * */
	public List<AgeConfig> getWikiAges() {
		// Returns bands with id below 8 in id order, so with the seed data it yields ids 1 to 7
		// and leaves out '6岁以上'. Null selection arguments are allowed because the query has no
		// placeholders.
		SQLiteDatabase d = getReadableDatabase();
		AgeCursor c = (AgeCursor) d.rawQueryWithFactory(new AgeCursor.Factory(), AgeCursor.QUERY_GETWIKI, null, null);
		c.moveToFirst();
		List<AgeConfig> ages = new ArrayList<AgeConfig>();
		int size = c.getCount();
		// Runs getCount times and advances after each read; moveToFirst above placed the cursor on
		// row 0, and with a count of 0 the body never runs and an empty list is returned.
		for (int i = 0; i < size; i++) {
			AgeConfig object = new AgeConfig();
			object.setName(c.getColName());
			object.setId(c.getColId());
			ages.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return ages;
	}
	
	/**
	 * 获取年龄段
	 * */
	public List<AgeConfig> getAges() {
		// Same copy loop as getWikiAges without the id filter, so all eight seeded bands come
		// back, ordered by id.
		SQLiteDatabase d = getReadableDatabase();
		AgeCursor c = (AgeCursor) d.rawQueryWithFactory(new AgeCursor.Factory(), AgeCursor.QUERY_GET, null, null);
		c.moveToFirst();
		List<AgeConfig> ages = new ArrayList<AgeConfig>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			AgeConfig object = new AgeConfig();
			object.setName(c.getColName());
			object.setId(c.getColId());
			ages.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return ages;
	}
	
	/*
	 * 获取能不能吃的分类
	 */
	public List<ArticleSongsSort> getFoodSorts() {
		// Returns children of category 2 in id order, ids 11 to 22 with the seed data. The f_id is
		// bound as the text '2', and SQLite applies the integer column's affinity before
		// comparing, so the match is numeric.
		SQLiteDatabase d = getReadableDatabase();
		ArticleSortCursor c = (ArticleSortCursor) d.rawQueryWithFactory(new ArticleSortCursor.Factory(),
				ArticleSortCursor.QUERY_GET_BYFID, new String[] { "2" }, null);
		c.moveToFirst();
		List<ArticleSongsSort> sorts = new ArrayList<ArticleSongsSort>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			// f_id is selected by the query but only name and id are copied into each
			// ArticleSongsSort.
			ArticleSongsSort object = new ArticleSongsSort();
			object.setName(c.getColName());
			object.setId(c.getColId());
			sorts.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return sorts;
	}
	
	/**
	 * 获取f_id为2的分类
	 * */
	public List<ArticleSongsSort> getArticleSorts() {
		// Runs the same query with the same argument as getFoodSorts, so both methods return the
		// same list; a change to one does not affect the other.
		SQLiteDatabase d = getReadableDatabase();
		ArticleSortCursor c = (ArticleSortCursor) d.rawQueryWithFactory(new ArticleSortCursor.Factory(),
				ArticleSortCursor.QUERY_GET_BYFID, new String[] { "2" }, null);
		c.moveToFirst();
		List<ArticleSongsSort> sorts = new ArrayList<ArticleSongsSort>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			ArticleSongsSort object = new ArticleSongsSort();
			object.setName(c.getColName());
			object.setId(c.getColId());
			sorts.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return sorts;
	}
	
	/**
	 * 根据年龄段获取育儿知识二级分类
	 * */
	public List<ArticleSongsSort> getArticleSorts(int AgeId) {
		// Returns children of category 1 whose age_id list contains AgeId's digits anywhere, in id
		// order. For AgeId 2 the bound pattern is '%2%', matching ids 50 to 57 of the seed data
		// but not 40 to 47 or 58 to 61. The % signs are part of the bound value, so LIKE treats
		// them as wildcards.
		SQLiteDatabase d = getReadableDatabase();
		ArticleSortCursor c = (ArticleSortCursor) d.rawQueryWithFactory(new ArticleSortCursor.Factory(),
				ArticleSortCursor.QUERY_GET_BYAGE, new String[] { "%" +AgeId + "%" }, null);
		c.moveToFirst();
		List<ArticleSongsSort> sorts = new ArrayList<ArticleSongsSort>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			ArticleSongsSort object = new ArticleSongsSort();
			object.setName(c.getColName());
			object.setId(c.getColId());
			sorts.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return sorts;
	}
	
	/**
	 * 获取萌宝听听二级分类
	 * */
	public List<ArticleSongsSort> getSongSorts() {
		// Returns children of category 3 in id order, ids 31 to 38 with the seed data, using the
		// same bound-f_id query as getFoodSorts.
		SQLiteDatabase d = getReadableDatabase();
		ArticleSortCursor c = (ArticleSortCursor) d.rawQueryWithFactory(new ArticleSortCursor.Factory(),
				ArticleSortCursor.QUERY_GET_BYFID, new String[] { "3" }, null);
		c.moveToFirst();
		List<ArticleSongsSort> sorts = new ArrayList<ArticleSongsSort>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			ArticleSongsSort object = new ArticleSongsSort();
			object.setName(c.getColName());
			object.setId(c.getColId());
			sorts.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return sorts;
	}

	/**
	 * 获取城市列表
	 * */
	public Cities getCities() {
		// Builds the list of parent names. QUERY_GETF takes each distinct f_name and joins it back
		// to an area row of the same name for id and is_muni: '北京' finds its own row with is_muni
		// 1, while parents with no row of that name get NULL for both. Row order is whatever
		// SQLite returns, since the query has no ORDER BY.
		SQLiteDatabase d = getReadableDatabase();
		CityCursor c = (CityCursor) d.rawQueryWithFactory(new CityCursor.Factory(), CityCursor.QUERY_GETF,
				null, null);
		c.moveToFirst();
		Cities cities = new Cities();
		List<City> cityList = new ArrayList<City>();
		int size = c.getCount();
		// totalCount is the number of distinct parent names, set before the loop from the cursor's
		// count.
		cities.setTotalCount(size);
		for (int i = 0; i < size; i++) {
			City object = new City();
			object.setName(c.getColCName());
			object.setId(c.getColId());
			object.setIsMuni(c.getColIsMuni());
			// Every entry from this method is marked with isCity 0, whatever its is_muni value;
			// getCities(String) leaves isCity unset.
			object.setIsCity(0);
			cityList.add(object);
			c.moveToNext();
		}

		c.close();
		d.close();
		cities.setCities(cityList);

		return cities;
	}

	/**
	 * 获取城市
	 */
	public Cities getCities(String fname) {
		// Returns every area row whose parent name equals fname, e.g. '吉林' gives its nine seeded
		// rows, and a single-row group such as '北京' gives only its own row. f_name is copied onto
		// each City; is_muni is not selected here, so it stays at its default.
		SQLiteDatabase d = getReadableDatabase();
		CityCursor c = (CityCursor) d.rawQueryWithFactory(new CityCursor.Factory(), CityCursor.QUERY_GET,
				new String[] { String.valueOf(fname) }, null);
		c.moveToFirst();
		Cities cities = new Cities();
		List<City> cityList = new ArrayList<City>();
		int size = c.getCount();
		cities.setTotalCount(size);
		for (int i = 0; i < size; i++) {
			City object = new City();
			object.setId(c.getColId());
			object.setName(c.getColName());
			object.setF_name(c.getColFName());
			cityList.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		cities.setCities(cityList);
		return cities;
	}

	/**
	 * 根据名字获取城市
	 */
	public City getCity(String name) {
		// Never returns null: a name with no matching row yields a City with default field values,
		// so a caller can tell a miss only from those defaults. When several rows share a name,
		// only the first returned is copied.
		SQLiteDatabase d = getReadableDatabase();
		CityCursor c = (CityCursor) d.rawQueryWithFactory(new CityCursor.Factory(), CityCursor.QUERY_GETByName,
				new String[] { String.valueOf(name) }, null);
		c.moveToFirst();
		City object = new City();
		if (c.getCount() > 0) {
			object.setId(c.getColId());
			object.setName(c.getColName());
			object.setF_name(c.getColFName());
		}
		c.close();
		d.close();
		return object;
	}

	/**
	 * 获取广告列表
	 * */
	public List<Ad> getAds() {
		// Lists every stored ad in id order. The query does not select id, so these Ad objects
		// keep the default id, and calling getColId on this cursor would throw from
		// getColumnIndexOrThrow.
		SQLiteDatabase d = getReadableDatabase();
		AdCursor c = (AdCursor) d.rawQueryWithFactory(new AdCursor.Factory(), AdCursor.QUERY_GET, null, null);
		c.moveToFirst();
		List<Ad> adList = new ArrayList<Ad>();
		int size = c.getCount();

		for (int i = 0; i < size; i++) {
			Ad object = new Ad();
			object.setName(c.getColName());
			object.setUrl(c.getColUrl());
			object.setPicUrl(c.getColPicUrl());
			object.setPosition(c.getColPosition());
			object.setType(c.getColType());
			adList.add(object);
			c.moveToNext();
		}

		c.close();
		d.close();
		return adList;
	}
	
	/**
	 * 根据类型获取广告列表
	 * */
	public List<Ad> getAds(int type) {
		// Lists ads of one type ordered by position, including id. The type is bound as text and
		// compared against the integer column with its affinity applied, so getAds(1) returns the
		// type-1 rows in ascending position.
		SQLiteDatabase d = getReadableDatabase();
		AdCursor c = (AdCursor) d.rawQueryWithFactory(new AdCursor.Factory(), 
				AdCursor.QUERY_GET_BY_TYPE, new String[] {String.valueOf(type)}, null);
		c.moveToFirst();
		List<Ad> adList = new ArrayList<Ad>();
		int size = c.getCount();

		for (int i = 0; i < size; i++) {
			Ad object = new Ad();
			object.setId(c.getColId());
			object.setName(c.getColName());
			object.setUrl(c.getColUrl());
			object.setPicUrl(c.getColPicUrl());
			object.setPosition(c.getColPosition());
			object.setType(c.getColType());
			adList.add(object);
			c.moveToNext();
		}

		c.close();
		d.close();
		return adList;
	}
	
	/**
	 * 更新广告列表
	 * */
	public void updateAds(List<Ad> adList) {
		// Replaces the ad table with adList: every row is deleted first, then each Ad is inserted
		// in list order with the id it carries, so an empty list leaves the table empty. adList
		// must not be null, since size is called after the delete.
		SQLiteDatabase d = getReadableDatabase();
		d.delete("ad", null, null);

		int size = adList.size();
		for (int i = 0; i < size; i++) {
			Ad object = adList.get(i);
			ContentValues cv = new ContentValues();
			cv.put("id", object.getId());
			cv.put("name", object.getName());
			cv.put("pic_url", object.getPicUrl());
			cv.put("url", object.getUrl());
			cv.put("type", object.getType());
			cv.put("position", object.getPosition());
			d.insert("ad", "id", cv);
		}
		d.close();
	}
	
	/**
	 * 获取标签
	 * */
	public Tag getTag(int id) {
		// Looks one tag up by an int id appended to the query text, e.g. getTag(3) runs a query
		// ending in WHERE id=3. It returns null when no row matches, and an empty Tag with default
		// fields when a row matches but its name is null or empty.
		SQLiteDatabase d = getReadableDatabase();
		TagCursor c = (TagCursor) d.rawQueryWithFactory(new TagCursor.Factory(), TagCursor.QUERY_GET + id, null,
				null);
		c.moveToFirst();

		int size = c.getCount();
		Tag tag = new Tag();
		if (size > 0) {
			if (c.getColName() != null && !c.getColName().equals("")) {
				// The id set on the Tag is the argument rather than a column read; both are equal
				// because the query filtered on it.
				tag.setId(id);
				tag.setName(c.getColName());
				tag.setfId(c.getColFId());
			}
		}else {
			tag = null;
		}

		c.close();
		d.close();
		return tag;
	}
	
	/**
	 * 获取第一次分类标签
	 * */
	public List<Tag> getFirstTags() {
		// Returns tags whose parent is 2, ids 11 to 32 with the seed data. QUERY_GETF has no ORDER
		// BY, so the list follows the order SQLite returns rather than a sorted id order.
		SQLiteDatabase d = getReadableDatabase();
		TagCursor c = (TagCursor) d.rawQueryWithFactory(new TagCursor.Factory(), TagCursor.QUERY_GETF, null,
				null);
		c.moveToFirst();

		List<Tag> adList = new ArrayList<Tag>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			Tag object = new Tag();
			object.setId(c.getColId());
			object.setName(c.getColName());
			object.setfId(c.getColFId());
			object.setUserId(c.getColUserId());
			adList.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return adList;
	}
	
	/**
	 * 获取美好回忆分类标签
	 * */
	public List<Tag> getMemoTags() {
		// Returns tags under parent 1, ids 3 to 10 with the seed data, with the same copy loop as
		// getFirstTags and the same unsorted order.
		SQLiteDatabase d = getReadableDatabase();
		TagCursor c = (TagCursor) d.rawQueryWithFactory(new TagCursor.Factory(), TagCursor.QUERY_GETM, null,
				null);
		c.moveToFirst();

		List<Tag> adList = new ArrayList<Tag>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			Tag object = new Tag();
			object.setId(c.getColId());
			object.setName(c.getColName());
			object.setfId(c.getColFId());
			object.setUserId(c.getColUserId());
			adList.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return adList;
	}
	
	/**
	 * 获取一级标签
	 * */
	public List<Tag> getSelfTags() {
		// Returns the top-level tags, those with f_id 0: ids 1 and 2 with the seed data, again in
		// the order SQLite returns.
		SQLiteDatabase d = getReadableDatabase();
		TagCursor c = (TagCursor) d.rawQueryWithFactory(new TagCursor.Factory(), TagCursor.QUERY_GETS, null,
				null);
		c.moveToFirst();

		List<Tag> adList = new ArrayList<Tag>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			Tag object = new Tag();
			object.setId(c.getColId());
			object.setName(c.getColName());
			object.setfId(c.getColFId());
			object.setUserId(c.getColUserId());
			adList.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return adList;
	}
	
	/**
	 * 获取子标签
	 * */
	public List<Tag> getSubTags(int fId) {
		// Returns the children of any parent id appended to the query text; getSubTags(1) matches
		// the same rows as getMemoTags. QUERY_GETSUB lists its columns in a different order, which
		// has no effect because every getter looks columns up by name.
		SQLiteDatabase d = getReadableDatabase();
		TagCursor c = (TagCursor) d.rawQueryWithFactory(new TagCursor.Factory(), TagCursor.QUERY_GETSUB + fId, null,
				null);
		c.moveToFirst();

		List<Tag> adList = new ArrayList<Tag>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			Tag object = new Tag();
			object.setId(c.getColId());
			object.setName(c.getColName());
			object.setfId(c.getColFId());
			object.setUserId(c.getColUserId());
			adList.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return adList;
	}
	
	/*
	 * 更新标签
	 */
	public void updateTags(List<Tag> tagList) {
		// A null or empty list returns before anything is deleted, so the stored tags, initially
		// the seed set, stay in place; only a non-empty list replaces them.
		if(tagList == null || tagList.size() <= 0) {
			return ;
		}
		SQLiteDatabase d = getReadableDatabase();
		// Every existing tag, seed rows included, is deleted before the inserts, so after this
		// call the table holds exactly the rows from tagList.
		d.delete("tag", null, null);

		int size = tagList.size();
		for (int i = 0; i < size; i++) {
			Tag object = tagList.get(i);
			ContentValues cv = new ContentValues();
			cv.put("id", object.getId());
			cv.put("name", object.getName());
			cv.put("f_id", object.getfId());
			cv.put("user_id", object.getUserId());
			d.insert("tag", "id", cv);
		}
		d.close();
	}
	
	/**
	 * 获取config
	 * */
	public List<Config> getConfigs() {
		// Returns key/value pairs in id order; because updateConfigs stores each entry's list
		// position as id, this is the order of the list last saved.
		SQLiteDatabase d = getReadableDatabase();
		ConfigCursor c = (ConfigCursor) d.rawQueryWithFactory(new ConfigCursor.Factory(), ConfigCursor.QUERY_GET,
				null, null);
		c.moveToFirst();
		List<Config> cList = new ArrayList<Config>();
		int size = c.getCount();
		for (int i = 0; i < size; i++) {
			Config object = new Config();
			object.setKeyName(c.getColKeyName());
			object.setKeyValue(c.getColKeyValue());
			cList.add(object);
			c.moveToNext();
		}
		c.close();
		d.close();
		return cList;
	}
	
	/*
	 * 更新config配制
	 */
	public void updateConfigs(List<Config> cList) {
		// Replaces all config rows. The id column is set to the list position, not to anything
		// from Config, so a list [a, b] is stored as ids 0 and 1 and getConfigs returns it in that
		// order. cList must not be null, since size is called after the delete.
		SQLiteDatabase d = getReadableDatabase();
		d.delete("config", null, null);
		int size = cList.size();
		for (int i = 0; i < size; i++) {
			Config object = cList.get(i);
			ContentValues cv = new ContentValues();
			cv.put("id", i);
			cv.put("key_name", object.getKeyName());
			cv.put("key_value", object.getKeyValue());
			d.insert("config", "id", cv);
		}
		d.close();
	}
	
	public static void main(String[] args) {
	}
	
	/**
	 * Typed cursor over last_watch_date. Like every nested cursor class here, its constructor is
	 * private, so instances come only from its Factory, which rawQueryWithFactory calls while
	 * running the query.
	 */
	public static class lastWatchDateCursor extends SQLiteCursor {
		/**
		 * Selects only row id 1, the single row seeded by onCreate and rewritten by getPaperNum
		 * and setPaperNumZero.
		 */
		private static final String QUERY_GET_PAPER = "SELECT value FROM `last_watch_date` WHERE id=1";

		private lastWatchDateCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		/**
		 * Returns the stored date text; getColumnIndexOrThrow throws IllegalArgumentException when
		 * the query result has no value column.
		 */
		public String getColValue() {
			return getString(getColumnIndexOrThrow("value"));
		}
		
		/**
		 * Handed to rawQueryWithFactory so the cursor it returns is a lastWatchDateCursor, which
		 * is what lets getPaperNum cast the result.
		 */
		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new lastWatchDateCursor(db, driver, editTable, query);
			}
		}

	}
	
	/**
	 * Typed cursor for the first-launch flag, created only through its Factory when isNoted runs
	 * its query.
	 */
	public static class isNotedCursor extends SQLiteCursor {
		/**
		 * Reads the one seeded flag row; updateNoted keeps id 1 in place so this filter keeps
		 * matching.
		 */
		private static final String QUERY_GET = "SELECT value FROM `isnoted` WHERE id=1";

		private isNotedCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		/**
		 * Reads value as an int; isNoted treats anything above 0 as set and 0 or a missing row as
		 * not set.
		 */
		public int getColValue() {
			return getInt(getColumnIndexOrThrow("value"));
		}
		
		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new isNotedCursor(db, driver, editTable, query);
			}
		}
	}
	/*
	 * config表
	 */
	public static class ConfigCursor extends SQLiteCursor {
		/**
		 * Ordering by id returns rows in the list order written by updateConfigs, which stores
		 * list positions as ids.
		 */
		private static final String QUERY_GET = "SELECT key_name, key_value FROM config ORDER BY id";

		private ConfigCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		public String getColKeyName() {
			return getString(getColumnIndexOrThrow("key_name"));
		}

		public String getColKeyValue() {
			return getString(getColumnIndexOrThrow("key_value"));
		}
		
		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new ConfigCursor(db, driver, editTable, query);
			}
		}

	}

	/*
	 * 标签表
	 */
	public static class TagCursor extends SQLiteCursor {
		/**
		 * Fixed parent filters: f_id 2, 1 and 0 back getFirstTags, getMemoTags and getSelfTags.
		 * None of these orders its rows, so callers get SQLite's return order.
		 */
		private static final String QUERY_GETF = "SELECT id, f_id, name, user_id FROM tag WHERE f_id=2";//第一次
		private static final String QUERY_GETM = "SELECT id, f_id, name, user_id FROM tag WHERE f_id=1";//美好回忆
		private static final String QUERY_GETS = "SELECT id, f_id, name, user_id FROM tag WHERE f_id=0";//一级标签
		/**
		 * QUERY_GET and QUERY_GETSUB end with '=' and are complete only after the caller appends
		 * an integer, as getTag and getSubTags do.
		 */
		private static final String QUERY_GET = "SELECT id, f_id, name, user_id FROM tag WHERE id=";
		private static final String QUERY_GETSUB = "SELECT id, name, f_id, user_id FROM tag WHERE f_id=";

		private TagCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		/**
		 * Every getter here resolves its column by name, so it works with any of the five queries
		 * above, which all select id, name, f_id and user_id.
		 */
		public int getColId() {
			return getInt(getColumnIndexOrThrow("id"));
		}

		public String getColName() {
			return getString(getColumnIndexOrThrow("name"));
		}

		public int getColFId() {
			return getInt(getColumnIndexOrThrow("f_id"));
		}

		public int getColUserId() {
			return getInt(getColumnIndexOrThrow("user_id"));
		}

		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new TagCursor(db, driver, editTable, query);
			}
		}
	}

	/*
	 * 广告表
	 */
	public static class AdCursor extends SQLiteCursor {
		
		/**
		 * Omits the id column, so getColId throws on cursors produced by this query; getAds() does
		 * not call it.
		 */
		private static final String QUERY_GET = "SELECT name, url, pic_url, type, position FROM ad ORDER BY id";
		/**
		 * Includes id and orders by position, which is the order getAds(int) returns.
		 */
		private static final String QUERY_GET_BY_TYPE = "SELECT id, name, url, pic_url, type, position FROM ad WHERE type=? ORDER BY position";
		private static final String QUERY_GETs = "SELECT key_name, key_value FROM config ORDER BY id";

		private AdCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		public int getColId() {
			return getInt(getColumnIndexOrThrow("id"));
		}

		public String getColPicUrl() {
			return getString(getColumnIndexOrThrow("pic_url"));
		}

		public String getColUrl() {
			return getString(getColumnIndexOrThrow("url"));
		}

		public int getColPosition() {
			return getInt(getColumnIndexOrThrow("position"));
		}

		public int getColType() {
			return getInt(getColumnIndexOrThrow("type"));
		}

		public String getColName() {
			return getString(getColumnIndexOrThrow("name"));
		}

		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new AdCursor(db, driver, editTable, query);
			}
		}
	}

	/**
	 * 文章、听听分类表
	 */
	public static class ArticleSortCursor extends SQLiteCursor {
		/**
		 * The bound argument carries its own % wildcards, so LIKE does a substring match on the
		 * comma-separated age list, restricted to children of category 1.
		 */
		private static final String QUERY_GET_BYAGE = "SELECT id, name, f_id FROM `Article_Songs_Sort` WHERE f_id=1 AND age_id LIKE ? ORDER BY id";//用年龄段获取育儿知识二级分类
		/**
		 * f_id is bound as text and compared against the integer column after SQLite applies the
		 * column's affinity, so '2' matches f_id 2.
		 */
		private static final String QUERY_GET_BYFID = "SELECT id, name, f_id FROM `Article_Songs_Sort` WHERE f_id=? ORDER BY id";//用一级分类获取二级分类
		private static final String QUERY_GET = "SELECT id, name, f_id FROM `Article_Songs_Sort` ORDER BY id";

		private ArticleSortCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		public int getColId() {
			return getInt(getColumnIndexOrThrow("id"));
		}

		public String getColName() {
			return getString(getColumnIndexOrThrow("name"));
		}

		public int getColFId() {
			return getInt(getColumnIndexOrThrow("f_id"));
		}
		
		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new ArticleSortCursor(db, driver, editTable, query);
			}
		}
	}

	/**
	 * 用户设置表
	 */
	public static class UseConfigCursor extends SQLiteCursor {
		/**
		 * Exact-match lookup by setting name; updateUCofig's delete-then-insert leaves one row per
		 * name for this to find.
		 */
		private static final String QUERY_GET = "SELECT name, value FROM `useConfig` WHERE name=?";

		private UseConfigCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		public String getColValue() {
			return getString(getColumnIndexOrThrow("value"));
		}

		public String getColName() {
			return getString(getColumnIndexOrThrow("name"));
		}

		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new UseConfigCursor(db, driver, editTable, query);
			}
		}
	}

	/**
	 * 年龄设置表
	 * */
	public static class AgeCursor extends SQLiteCursor {
		/**
		 * id<8 leaves out the last seeded band, so the list stops at id 7.
		 */
		private static final String QUERY_GETWIKI = "SELECT id, name FROM `age_config` WHERE id<8 ORDER BY id";//百科年龄段
		private static final String QUERY_GET = "SELECT id, name FROM `age_config` ORDER BY id";
		/**
		 * Single-band lookup by a bound id, compared against the integer id column.
		 */
		private static final String QUERY_BYID = "SELECT id, name FROM `age_config` WHERE id=?";

		private AgeCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		public int getColId() {
			return getInt(getColumnIndexOrThrow("id"));
		}

		public String getColName() {
			return getString(getColumnIndexOrThrow("name"));
		}

		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new AgeCursor(db, driver, editTable, query);
			}
		}
	}

	/**
	 * 城市表
	 */
	public static class CityCursor extends SQLiteCursor {
		/**
		 * The inner SELECT yields one row per distinct parent name, and the LEFT JOIN keeps each
		 * of them even when no area row has that name, leaving b.id and b.is_muni NULL. AREA and
		 * area refer to the same table because SQLite table names are case-insensitive.
		 */
		private static final String QUERY_GETF = "SELECT a.c_name, b.id, b.is_muni FROM (SELECT DISTINCT f_name AS c_name FROM AREA ) AS a LEFT JOIN AREA b ON a.c_name=b.name ";//查询所有的直辖市、省、自治区
		/**
		 * Returns the children of one parent with their parent name; is_muni is not selected, so
		 * getColIsMuni would throw on this query.
		 */
		private static final String QUERY_GET = "SELECT id, name, f_name FROM area WHERE f_name=?";//通过父级得到下级
		/**
		 * Exact name match; returns every row with that name, of which getCity copies only the
		 * first.
		 */
		private static final String QUERY_GETByName = "SELECT id, name, f_name FROM area WHERE name=?";//通过名字得到城市名与城市id

		private CityCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		public int getColId() {
			return getInt(getColumnIndexOrThrow("id"));
		}

		public String getColName() {
			return getString(getColumnIndexOrThrow("name"));
		}

		/**
		 * c_name exists only in QUERY_GETF results and f_name only in the other two queries, so
		 * getColCName and getColFName throw IllegalArgumentException when used on the wrong query.
		 */
		public String getColCName() {
			return getString(getColumnIndexOrThrow("c_name"));
		}

		public String getColFName() {
			return getString(getColumnIndexOrThrow("f_name"));
		}

		/**
		 * is_muni is selected only by QUERY_GETF, where it comes from the joined row and is NULL
		 * when the parent name has no row of its own.
		 */
		public int getColIsMuni() {
			return getInt(getColumnIndexOrThrow("is_muni"));
		}

		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new CityCursor(db, driver, editTable, query);
			}
		}
	}

	/**
	 * 用户表
	 */
	public static class UserCursor extends SQLiteCursor {
		/**
		 * Selects every user column with no filter or order; getUser and isLogin read only the
		 * first row, which matches the one-row rule kept by insertUser.
		 */
		private static final String QUERY_GET = "SELECT id, name, password, nickname, email, mobile, portrait_url,is_female,area_id,scores,level,jour_num,default_baby_id,weixinId,qqId,sinaId,weixin_name,qq_name,sina_name FROM `user`";

		private UserCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			super(db, driver, editTable, query);
		}

		public int getColId() {
			return getInt(getColumnIndexOrThrow("id"));
		}

		public String getColName() {
			return getString(getColumnIndexOrThrow("name"));
		}

		public String getColPwd() {
			return getString(getColumnIndexOrThrow("password"));
		}

		public String getColNickname() {
			return getString(getColumnIndexOrThrow("nickname"));
		}

		public String getColEmail() {
			return getString(getColumnIndexOrThrow("email"));
		}

		public String getColMobile() {
			return getString(getColumnIndexOrThrow("mobile"));
		}

		public String getColPortrait() {
			return getString(getColumnIndexOrThrow("portrait_url"));
		}

		public int getColSex() {
			return getInt(getColumnIndexOrThrow("is_female"));
		}

		/**
		 * area_id can be read from this cursor, though getUser does not copy it into the User.
		 */
		public int getColAId() {
			return getInt(getColumnIndexOrThrow("area_id"));
		}
		
		public int getColScores() {
			return getInt(getColumnIndexOrThrow("scores"));
		}
		
		public int getColLevel() {
			return getInt(getColumnIndexOrThrow("level"));
		}
		
		public int getColJourNum() {
			return getInt(getColumnIndexOrThrow("jour_num"));
		}
		
		/**
		 * default_baby_id is the value updateUserDefaultBaby writes and getUser copies into
		 * defaultBabyId.
		 */
		public int getColBId() {
			return getInt(getColumnIndexOrThrow("default_baby_id"));
		}
		
		// 微信
		public String getColWeixin() {
			return getString(getColumnIndexOrThrow("weixinId"));
		}
		
		// qq
		public String getColQQ() {
			return getString(getColumnIndexOrThrow("qqId"));
		}
		
		// 新浪
		public String getColSina() {
			return getString(getColumnIndexOrThrow("sinaId"));
		}
		
		// 微信绑定的名字
		public String getColWeixinName() {
			return getString(getColumnIndexOrThrow("weixin_name"));
		}
		
		// qq绑定的名字
		public String getColQQName() {
			return getString(getColumnIndexOrThrow("qq_name"));
		}
		
		// 新浪绑定的名字
		public String getColSinaName() {
			return getString(getColumnIndexOrThrow("sina_name"));
		}

		/**
		 * Used by getUser and isLogin so that rawQueryWithFactory returns a UserCursor and the
		 * named getters above are available on the result.
		 */
		private static class Factory implements SQLiteDatabase.CursorFactory {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				return new UserCursor(db, driver, editTable, query);
			}
		}
	}
}
