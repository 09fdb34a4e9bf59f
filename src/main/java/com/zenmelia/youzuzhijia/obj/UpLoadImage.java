/*
 * Wraps the single image address returned for one uploaded picture.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 上传图片后服务器返回的图片地址。
 */
public class UpLoadImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String image;

    public String getImage() {
        return image;
    }
}
