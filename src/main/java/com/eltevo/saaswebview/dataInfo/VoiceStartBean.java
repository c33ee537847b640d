/*
 * Reports how a voice start went, with success, user-refused and an error message. The flags are
 * boxed Booleans that stay null until set, so unboxing an unset one into a boolean throws a
 * NullPointerException.
 */
package com.eltevo.saaswebview.dataInfo;

public class VoiceStartBean {
    private Boolean isSuccess;
    private Boolean isUserNotAllow;
    private String errorMessage;

    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

    public Boolean getUserNotAllow() {
        return isUserNotAllow;
    }

    public void setUserNotAllow(Boolean userNotAllow) {
        isUserNotAllow = userNotAllow;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
