/*
 * Read-only car service entry: name, description, image address, price text and phone number, all
 * plain strings with no checks or parsing here.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 用车列表项（life/getCar）：images 为图片地址，price 为显示的价格文字，tel 为拨打的电话。
 */
public class UseCarObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String content;
    private String images;
    private String price;
    private String tel;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getPrice() {
        return price;
    }

    public String getTel() {
        return tel;
    }
}
