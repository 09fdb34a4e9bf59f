/*
 * Pairs one LifeBuildObj with a list of LifeListObj entries. It does not implement Serializable,
 * and both public fields start as null and are only read or replaced by the accessors.
 */
package com.zenmelia.youzuzhijia.obj;

import java.util.ArrayList;

public class LifeServerDetailsObj {

    public LifeBuildObj build;
    public ArrayList<LifeListObj> list;

    public LifeBuildObj getBuild() {
        return build;
    }

    public void setBuild(LifeBuildObj build) {
        this.build = build;
    }

    public ArrayList<LifeListObj> getList() {
        return list;
    }

    public void setList(ArrayList<LifeListObj> list) {
        this.list = list;
    }

}
