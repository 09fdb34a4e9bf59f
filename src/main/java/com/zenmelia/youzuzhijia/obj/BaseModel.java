/*
 * Generic wrapper for every server reply. code and message describe the outcome, data holds the
 * typed payload, and infCode tags which request the reply answers.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

/**
 * 接口返回结果 {code, message, data}，infCode 为请求的接口编号。
 * code 0 成功，1 失败。BaseAsyncTask 自己生成的结果（无网络、返回无法解析）不带 code，
 * 所以默认 1，按失败交给 onFail。
 */
public class BaseModel<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code = 1;
    private String message;
    /**
     * There is no setter, so data is only ever filled by parsing; when T is EmptyObj, the payload
     * is ignored.
     */
    private T data;
    private int infCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public int getInfCode() {
        return infCode;
    }

    public void setInfCode(int infCode) {
        this.infCode = infCode;
    }
}
