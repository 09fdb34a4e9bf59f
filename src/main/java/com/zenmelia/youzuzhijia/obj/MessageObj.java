/*
 * Read-only details of one supply or demand post: title, body, add time text and image URLs, all
 * filled in by parsing.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 反客为主（供需）信息详情：images 为图片地址。
 */
public class MessageObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String addtime;
    /**
     * This may be null when no images are sent.
     */
    private ArrayList<String> images;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
