/*
 * Read-only pair of strings with no setters, filled in by parsing; either may be null if the reply
 * leaves it out.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 广告banner：图片地址和点击打开的链接
 */
public class HomeBannerObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;

    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
