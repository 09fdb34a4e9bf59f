/*
 * Serializable holder for a single string, checked_at, stored in a protected field and exposed
 * through a getter and setter.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

public class PageObj implements Serializable {

    protected String checked_at;

    public String getChecked_at() {
        return checked_at;
    }

    public void setChecked_at(String checked_at) {
        this.checked_at = checked_at;
    }

}
