/*
 * Pairs one HouseTypeInfo with a list of HouseTypeGridListObj entries. Unlike most classes here it
 * does not implement Serializable, and both public fields start as null.
 */
package com.zenmelia.youzuzhijia.obj;

import java.util.ArrayList;

public class HouseTypeDeatilsObj {

    public HouseTypeInfo info;
    public ArrayList<HouseTypeGridListObj> list;

    public HouseTypeInfo getInfo() {
        return info;
    }

    public void setInfo(HouseTypeInfo info) {
        this.info = info;
    }

    public ArrayList<HouseTypeGridListObj> getList() {
        return list;
    }

    public void setList(ArrayList<HouseTypeGridListObj> list) {
        this.list = list;
    }

}
