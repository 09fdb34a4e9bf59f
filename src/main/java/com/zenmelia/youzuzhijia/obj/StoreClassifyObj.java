/*
 * One region with its id, name and the small areas inside it. Id and name can be set, while the
 * area list has only a getter, returns the same ArrayList and is null when absent.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市下的一个区域（house/getRegion），list 为其下的小区域。
 */
public class StoreClassifyObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private ArrayList<Scat> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Scat> getList() {
        return list;
    }

}
