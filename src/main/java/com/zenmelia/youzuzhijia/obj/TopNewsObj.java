/*
 * Read-only headline row: id, title, date text, short intro and image address, all strings with no
 * formatting or defaults applied in this class.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 今日头条列表项（news/getList）：id 打开文章，date 原样显示，image 为空时显示默认图。
 */
public class TopNewsObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String date;
    private String intro;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getIntro() {
        return intro;
    }

    public String getImage() {
        return image;
    }
}
