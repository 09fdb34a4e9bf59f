/*
 * Names the keys under which settings are stored: the first-run flag, user data, a cookie and the
 * screen width, height and density. Changing a key leaves values saved under the old name unread.
 */
package com.zenmelia.youzuzhijia.finals;

public class PreferenceFinals {

	/** 首次使用标记 */
	public static final String KEY_IS_FIRST = "isFirst";
	/** 用户信息 */
	public static final String KEY_USER = "user";
	/** cookie键值 */
	public static final String KEY_COOKI = "cookie";
	/** 屏幕宽 */
	public static final String KEY_WIDTH = "width";
	/** 屏幕高 */
	public static final String KEY_HEIGHT = "height";
	/** 屏幕dpi */
	public static final String KEY_DEN = "density";

}
