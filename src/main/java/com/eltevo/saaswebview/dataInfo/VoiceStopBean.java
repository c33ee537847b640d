/*
 * Reports how a recording ended: a success flag, the local URI of the recording and an error
 * message, each set independently.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 录音结束结果
 */
public class VoiceStopBean {
    private boolean success;
    private String localURI;
    private String errorMessage;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setLocalURI(String localURI) {
        this.localURI = localURI;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
