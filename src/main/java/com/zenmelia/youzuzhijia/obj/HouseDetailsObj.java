/*
 * Read-only house details: contact and display strings plus two nested lists, the room types and
 * the transport routes, all filled in by parsing with no setters.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房源详情（house/getInfo）：households 为房型，routes 为交通线路。
 */
public class HouseDetailsObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String telephone;
    private String floors;
    private String logo;
    /**
     * This may be null when the reply leaves it out, so check it before building a list adapter on
     * it.
     */
    private ArrayList<HouseDetailsListObj> households;
    /**
     * These are plain strings with no structure beyond their order.
     */
    private ArrayList<String> routes;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getFloors() {
        return floors;
    }

    public String getLogo() {
        return logo;
    }

    public ArrayList<HouseDetailsListObj> getHouseholds() {
        return households;
    }

    public ArrayList<String> getRoutes() {
        return routes;
    }

}
