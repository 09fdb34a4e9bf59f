package com.zenmelia.images;

import java.util.ArrayList;

/**
 * 选中的图片
 */
public class Bimp {
	/** 已加载的图片数 */
	public static int max = 0;
	/** 选中的图片（相册选的和拍照的） */
	public static ArrayList<ImageItem> tempSelectBitmaptwo = new ArrayList<ImageItem>();
}
