/*
 * Empty payload type, so the withdrawal reply can be parsed without reading data.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 提现申请的返回，不读任何字段
 */
public class DepositMoneyObj implements Serializable {

    private static final long serialVersionUID = 1L;

}
