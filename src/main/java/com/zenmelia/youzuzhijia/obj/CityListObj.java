/*
 * Serializable holder for two separate lists of CityList items, one in hot and one in list. Both
 * fields are public and start as null, and the accessors only read or replace those references.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CityListObj implements Serializable {

    public ArrayList<CityList> hot;
    public ArrayList<CityList> list;

    public ArrayList<CityList> getHot() {
        return hot;
    }

    public void setHot(ArrayList<CityList> hot) {
        this.hot = hot;
    }

    public ArrayList<CityList> getList() {
        return list;
    }

    public void setList(ArrayList<CityList> list) {
        this.list = list;
    }
}
