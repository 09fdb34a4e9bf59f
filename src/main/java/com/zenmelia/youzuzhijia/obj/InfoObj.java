/*
 * Serializable holder for one PageObj; the field is protected, so subclasses and classes in this
 * package can reach it without the accessors.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

public class InfoObj implements Serializable {

    protected PageObj page;

    public PageObj getPage() {
        return page;
    }

    public void setPage(PageObj page) {
        this.page = page;
    }

}
