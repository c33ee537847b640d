/*
 * Holds an account name and a related data string, both set through setters.
 */
package com.eltevo.saaswebview.dataInfo;

/**
 * 用户信息
 */
public class UserInfo {
    private String account;
    private String data;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setData(String data) {
        this.data = data;
    }
}
