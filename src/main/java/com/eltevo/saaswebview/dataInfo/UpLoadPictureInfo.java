/*
 * Reports file upload progress: a code and message, a progress percentage as a double, an integer
 * state and a result string. This class gives no meaning to state values and does not bound the
 * percentage.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 文件上传进度
 */
public class UpLoadPictureInfo {
    private String code;
    private String message;
    private double progressPercentage;
    private int state;
    private String result;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProgressPercentage(double progressPercentage) {
        this.progressPercentage = progressPercentage;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
