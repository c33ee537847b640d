/*
 * Forms the body returned to a JS callback: flag, code, message and an untyped data payload. Each
 * is set separately, and unset fields stay zero or null.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * JS 回调的返回体
 */
public class ResponseModel {
    private int flag;
    private String message;
    private int code;
    private Object data;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
