/*
 * Read-only id and name pair for one small area listed under a region.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 小区域：id 作为房源列表的 rId 发送。
 */
public class Scat implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
