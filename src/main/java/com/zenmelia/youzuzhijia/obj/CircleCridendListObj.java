/*
 * Serializable wrapper around one list of CircleCridend items. The field is public, so direct
 * access and the accessor pair read and replace the same list reference.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述:圈子
 */
public class CircleCridendListObj implements Serializable {

    public ArrayList<CircleCridend> circleCridend;

    public ArrayList<CircleCridend> getCircleCridend() {
        return circleCridend;
    }

    public void setCircleCridend(ArrayList<CircleCridend> circleCridend) {
        this.circleCridend = circleCridend;
    }

}
