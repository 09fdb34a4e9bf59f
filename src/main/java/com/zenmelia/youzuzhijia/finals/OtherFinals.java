/*
 * Builds the local cache locations at class load from the external storage directory, with image
 * and temporary caches nested under PATH_SD; all paths end in a slash so file names can be
 * appended directly. It also holds the finish-all broadcast action used by FinishBroadcast, a
 * share address and a page size of ten kept as a String.
 */
package com.zenmelia.youzuzhijia.finals;

import android.os.Environment;

public class OtherFinals {
	/** 数据缓存文件路径 */
	public static final String PATH_SD = Environment
			.getExternalStorageDirectory().getPath() + "/Empty/";
	/** 图片缓存文件路径 */
	public static final String DIR_IMG = PATH_SD + "image/";
	/** 临时缓存图片文件路径 */
	public static final String DIR_CACHE = PATH_SD + "cache/";
	/** 关闭所有页面的广播常量 */
	public static final String BROAD_ACTION = "com.zenmelia.Empty.finshAllActivity";

	/** 分享网址 */
	public static final String SAHRE_URL = "http://www.baidu.com";
	/** 分页大小 */
	public static final String PAGE_SIZE = "10";

}
