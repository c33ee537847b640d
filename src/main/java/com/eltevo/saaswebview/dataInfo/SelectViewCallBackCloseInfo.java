/*
 * Reports that a multi-select bar closed: a name plus a nested DataBean holding a code and a data
 * string. Everything is filled through setters and never read back here.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 多选栏关闭回调
 */
public class SelectViewCallBackCloseInfo {
    private String name;
    private DataBean data;

    public void setName(String name) {
        this.name = name;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String code;
        private String data;

        public void setCode(String code) {
            this.code = code;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
