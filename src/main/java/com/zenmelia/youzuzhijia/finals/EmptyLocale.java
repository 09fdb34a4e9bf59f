/*
 * Gives short names to four standard java.util.Locale constants for simplified and traditional
 * Chinese, English and Japanese.
 */
package com.zenmelia.youzuzhijia.finals;

import java.util.Locale;

public final class EmptyLocale {
	/** 简体中文 */
	public static final Locale SIMPLE = Locale.SIMPLIFIED_CHINESE;
	/** 繁体中文 */
	public static final Locale TRADITION = Locale.TRADITIONAL_CHINESE;
	/** 英语 */
	public static final Locale ENGLISH = Locale.ENGLISH;
	/** 日语 */
	public static final Locale JAPAN = Locale.JAPANESE;
}
