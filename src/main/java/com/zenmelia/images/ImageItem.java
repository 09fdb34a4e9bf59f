/*
 * Pairs a picked image's path, set directly through the public field, with a thumbnail that stays
 * null until one is attached.
 */
package com.zenmelia.images;

import android.graphics.Bitmap;

/**
 * 一张图片：文件路径和显示用的缩略图
 */
public class ImageItem {
	public String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
