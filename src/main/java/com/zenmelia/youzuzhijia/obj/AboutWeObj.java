/*
 * Serializable holder for the about-us text, which is read and written through its single data
 * field.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 关于我们
 */
public class AboutWeObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
