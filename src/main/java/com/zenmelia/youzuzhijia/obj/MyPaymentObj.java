/*
 * Groups bill rows under one name. getList returns the stored ArrayList itself, which is null
 * until set.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的账单：一个名称（如房源）下的若干条账单。
 */
public class MyPaymentObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private ArrayList<MyPaymentListObj> list;

    public String getName() {
        return name;
    }

    public ArrayList<MyPaymentListObj> getList() {
        return list;
    }

}
