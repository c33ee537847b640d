/*
 * Holds three independent notification switches, notice, shake and sound, each set through its own
 * setter.
 */
package com.eltevo.saaswebview.dataInfo.service;

/**
 * 通知设置
 */
public class OpenNoticeBean {
    private boolean notice;
    private boolean shake;
    private boolean sound;

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }
}
