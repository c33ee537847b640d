/*
 * Carries four independent boolean flags named for face ID, password, gesture and fingerprint,
 * each with its own getter and setter; nothing here links the flags or checks them against each
 * other.
 */
package com.eltevo.lock;

public class WebLockBean {

    /**
     * All four flags start false because no constructor sets them and Java's default for boolean
     * fields applies.
     */
    private boolean isFaceID;
    private boolean isPassword;
    private boolean isGesture;
    private boolean isFingerPrint;


    public boolean getIsFaceID() {
        return isFaceID;
    }

    public void setIsFaceID(boolean isFaceID) {
        this.isFaceID = isFaceID;
    }

    public boolean getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(boolean isPassword) {
        this.isPassword = isPassword;
    }

    public boolean getIsGesture() {
        return isGesture;
    }

    public void setIsGesture(boolean isGesture) {
        this.isGesture = isGesture;
    }

    public boolean getIsFingerPrint() {
        return isFingerPrint;
    }

    public void setIsFingerPrint(boolean isFingerPrint) {
        this.isFingerPrint = isFingerPrint;
    }

}
