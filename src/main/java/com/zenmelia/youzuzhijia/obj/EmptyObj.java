/*
 * Serializable type with no fields, so any data payload is parsed into nothing.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 不需要读取 data 的接口所用的空对象。
 */
public class EmptyObj implements Serializable {
    private static final long serialVersionUID = 1L;
}
