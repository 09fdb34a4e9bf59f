/*
 * Serializable holder for a single boolean, isAuto, which stays false until setAuto changes it.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

public class UserObj implements Serializable {

    protected boolean isAuto;

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

}
