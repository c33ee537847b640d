/*
 * Reports a multi-select callback as a name plus an untyped data object.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 多选栏回调
 */
public class SelectViewCallBackIdInfo {
    private String name;
    private Object data;

    public void setName(String name) {
        this.name = name;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
