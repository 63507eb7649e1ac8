/*
 * Turns a weather description text into an icon resource ID and a short advice text, each with a
 * day and a night variant. The two static methods share no state and can be called in any order.
 * Both compare the text against fixed phrases. The advice builder also reads a temperature text
 * and a wind text.
 */
package com.lanrarel.qbaby.activity.utils;

import com.lanrarel.qbaby.R;

public class WeatherTool {
	/**
	 * Returns a drawable ID by testing codeStr against fixed phrases in order, and the first match
	 * wins. Some phrases must match exactly through equals. Others only need to appear somewhere
	 * inside codeStr through indexOf, so a longer text that contains one of those fragments still
	 * gets its icon. A text holding two fragments gets the icon of whichever branch is tested
	 * first, so reordering the branches changes the results.
	 */
	public static int getWeatherIncon(boolean isDay, String codeStr) {
        // This default also covers null or empty input at night, so an empty text returns we_0
        // even when isDay is false.
        int code = R.drawable.we_0;
        if (codeStr == null || codeStr.equals("")) {

        } else {
            // The day and night chains test the same phrases in the same order but map most of
            // them to different drawables; only we_5, we_28 and we_26 are shared by both.
            if (isDay) {
                if (codeStr.equals("\u6674")) {
                    code = R.drawable.we_0;
                } else if (codeStr.equals("\u591A\u4E91")) {
                    code = R.drawable.we_1;
                } else if (codeStr.equals("\u9634")) {
                    code = R.drawable.we_5;
                } else if (codeStr.equals("\u9635\u96E8")) {
                    code = R.drawable.we_4;
                } else if (codeStr.equals("\u96F7\u9635\u96E8")) {
                    code = R.drawable.we_9;
                } else if (codeStr.indexOf("\u51B0\u96F9") > -1) {
                    code = R.drawable.we_24;
                } else if (codeStr.equals("\u96E8\u5939\u96EA")) {
                    code = R.drawable.we_10;
                } else if (codeStr.indexOf("\u5C0F\u96E8") > -1) {
                    code = R.drawable.we_6;
                } else if (codeStr.indexOf("\u4E2D\u96E8") > -1) {
                    code = R.drawable.we_7;
                } else if (codeStr.indexOf("\u5927\u96E8") > -1) {
                    code = R.drawable.we_8;
                } else if (codeStr.indexOf("\u66B4\u96E8") > -1) {
                    // Two different fragments share we_8 here, just as several snow fragments
                    // below share we_11 and we_12.
                    code = R.drawable.we_8;
                } else if (codeStr.indexOf("\u9635\u96EA") > -1) {
                    code = R.drawable.we_11;
                } else if (codeStr.indexOf("\u5C0F\u96EA") > -1) {
                    code = R.drawable.we_11;
                } else if (codeStr.indexOf("\u4E2D\u96EA") > -1) {
                    code = R.drawable.we_11;
                } else if (codeStr.indexOf("\u5927\u96EA") > -1) {
                    code = R.drawable.we_12;
                } else if (codeStr.indexOf("\u66B4\u96EA") > -1) {
                    code = R.drawable.we_12;
                } else if (codeStr.equals("\u96FE")) {
                    code = R.drawable.we_2;
                } else if (codeStr.equals("\u973E")) {
                    code = R.drawable.we_27;
                } else if (codeStr.equals("\u6D6E\u5C18")) {
                    code = R.drawable.we_25;
                } else if (codeStr.indexOf("\u6C99\u5C18\u66B4") > -1) {
                    code = R.drawable.we_28;
                } else if (codeStr.equals("\u626C\u6C99")) {
                    code = R.drawable.we_26;
                } else if (codeStr.equals("\u51BB\u96E8")) {
                    code = R.drawable.we_10;
                }
            } else {
                // At night, a non-empty text that matches no branch falls back to we_13 instead of
                // the day default.
                code = R.drawable.we_13;
                if (codeStr.equals("\u6674")) {
                    code = R.drawable.we_13;
                } else if (codeStr.equals("\u591A\u4E91")) {
                    code = R.drawable.we_14;
                } else if (codeStr.equals("\u9634")) {
                    code = R.drawable.we_5;
                } else if (codeStr.equals("\u9635\u96E8")) {
                    code = R.drawable.we_16;
                } else if (codeStr.equals("\u96F7\u9635\u96E8")) {
                    code = R.drawable.we_18;
                } else if (codeStr.indexOf("\u51B0\u96F9") > -1) {
                    code = R.drawable.we_21;
                } else if (codeStr.equals("\u96E8\u5939\u96EA")) {
                    code = R.drawable.we_19;
                } else if (codeStr.indexOf("\u5C0F\u96E8") > -1) {
                    code = R.drawable.we_15;
                } else if (codeStr.indexOf("\u4E2D\u96E8") > -1) {
                    code = R.drawable.we_16;
                } else if (codeStr.indexOf("\u5927\u96E8") > -1) {
                    code = R.drawable.we_17;
                } else if (codeStr.indexOf("\u66B4\u96E8") > -1) {
                    code = R.drawable.we_17;
                } else if (codeStr.indexOf("\u9635\u96EA") > -1) {
                    code = R.drawable.we_20;
                } else if (codeStr.indexOf("\u5C0F\u96EA") > -1) {
                    code = R.drawable.we_20;
                } else if (codeStr.indexOf("\u4E2D\u96EA") > -1) {
                    code = R.drawable.we_20;
                } else if (codeStr.indexOf("\u5927\u96EA") > -1) {
                    code = R.drawable.we_23;
                } else if (codeStr.indexOf("\u66B4\u96EA") > -1) {
                    code = R.drawable.we_23;
                } else if (codeStr.equals("\u96FE")) {
                    code = R.drawable.we_14;
                } else if (codeStr.equals("\u973E")) {
                    code = R.drawable.we_22;
                } else if (codeStr.equals("\u6D6E\u5C18")) {
                    code = R.drawable.we_29;
                } else if (codeStr.indexOf("\u6C99\u5C18\u66B4") > -1) {
                    code = R.drawable.we_28;
                } else if (codeStr.equals("\u626C\u6C99")) {
                    code = R.drawable.we_26;
                } else if (codeStr.equals("\u51BB\u96E8")) {
                    code = R.drawable.we_19;
                }
            }
        }
        return code;
	}
	
	/**
	 * Builds the advice by joining fixed phrases. temp is parsed first, so a null or non-numeric
	 * temp throws before any phrase is chosen. The catch swallows that exception and "" is
	 * returned, even when w is empty.
	 */
	public static String getDesc(boolean isDay, String w, String wind_p, String temp) {
        String code = "";
        try {
            int tempInt = Integer.valueOf(temp);
            // A null or empty weather text gets a fixed fallback phrase, but only after temp has
            // parsed.
            if (w == null || w.equals("")) {
                code = "\u5929\u6C14\u9884\u62A5\u5077\u61D2\uFF0C\u7238\u7238\u5988\u5988\u4EEC\u5F97\u81EA\u5DF1\u770B\u5929\u4E86~";
            } else {
                if (isDay) {
                    // The day base phrase depends on an exact match with one single weather
                    // phrase; every other text gets the second phrase.
                    if (w.equals("\u6674")) {
                        code = "\u9002\u5408\u5E26\u5B9D\u5B9D\u5916\u51FA";
                    } else {
                        code = "\u6700\u597D\u8BA9\u5B9D\u5B9D\u5446\u5728\u5BB6\u91CC";
                    }
                    // Appends a suffix when it is cold or when the wind text differs from one
                    // exact phrase. For example, temp "10" adds the suffix without reading wind_p,
                    // because || short-circuits. With temp "20", wind_p is dereferenced, so a null
                    // wind_p throws and the catch returns the base phrase already stored.
                    if (tempInt < 15 || !wind_p.equals("\u5FAE\u98CE")) {
                        code += "\uFF0C\u6CE8\u610F\u4FDD\u6696";
                    }
                } else {
                    // Night advice uses w only for the non-empty check and picks one of three
                    // bands: below 15, above 25, or 15 to 25 inclusive. For example, "25" takes
                    // the last band and "26" takes the middle one.
                    if (tempInt < 15) {
                        code += "\u665A\u4E0A\u5929\u6C14\u51B7\uFF0C\u8981\u6CE8\u610F\u7ED9\u5B9D\u5B9D\u76D6\u88AB\u5B50";
                    } else
                        if (tempInt > 25) {
                            code += "\u665A\u4E0A\u5929\u6C14\u70ED\uFF0C\u88AB\u5B50\u4E0D\u8981\u592A\u539A\u54E6";
                        } else {
                            code += "\u665A\u4E0A\u5929\u6C14\u9002\u5B9C\u5B9D\u5B9D\u4F11\u606F";
                        }
                }
            }
        } catch (Exception e) {

        }
        // Because code starts as "", a caught exception yields either "" or whatever phrase was
        // stored before the throw.
        return code;
    }
}
