/*
 * Read-only pair of city id and city name, both strings with no setters; their values arrive only
 * through parsing or deserialization.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 按定位城市名称查到的城市id和名称
 */
public class CityIdObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityId;

    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
