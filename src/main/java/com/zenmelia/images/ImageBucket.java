/*
 * Groups an album's image items with its name and count.
 */
package com.zenmelia.images;

import java.util.List;

/**
 * 相册图片Bucket对象 用来存放ImageItem
 */
public class ImageBucket {
	public int count = 0;// 图片的数量
	public String bucketName;
	public List<ImageItem> imageList;
}
