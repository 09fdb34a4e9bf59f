/*
 * Read-only KTV entry with a name, description, image string and phone number, and no setters.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * KTV 列表项（life/getKtv）：images 为图片地址，tel 为拨打的电话。
 */
public class KtvObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String content;
    /**
     * Despite the plural name, this is one string, not a list.
     */
    private String images;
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

    public String getTel() {
        return tel;
    }
}
