/*
 * Maps a user level to its title.
 */
package com.lanrarel.qbaby.activity.utils;

/**业务相关的工具
 */
public class BussinessUtil {

	// 各等级的称号，第1级开始
	private static final String[] LEVEL_NAMES = { "新手爸妈", "见习爸妈", "初级爸妈",
			"中级爸妈", "高级爸妈", "资深爸妈", "育儿达人", "育儿专家", "育儿大师" };

	/**
	 * 用户等级对应的称号
	 * @param level
	 * @return
	 */
	public static String getLevel(int level) {
		// Levels below 1 get the first title and levels above nine get the last; level 3 reads
		// index 2, the third title.
		if (level < 1) {
			return LEVEL_NAMES[0];
		}
		if (level > LEVEL_NAMES.length) {
			return LEVEL_NAMES[LEVEL_NAMES.length - 1];
		}
		return LEVEL_NAMES[level - 1];
	}
}
