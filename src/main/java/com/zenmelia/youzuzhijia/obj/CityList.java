/*
 * Read-only city entry. The getters getrId and getrName keep the lower-case r of their field
 * names, and letter lets cities be grouped under an initial.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 城市列表项：城市id、名称和拼音首字母
 */
public class CityList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rId;

    private String rName;

    private String letter;

    public String getrId() {
        return rId;
    }

    public String getrName() {
        return rName;
    }

    public String getLetter() {
        return letter;
    }
}
