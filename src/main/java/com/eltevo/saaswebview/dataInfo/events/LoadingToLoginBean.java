package com.eltevo.saaswebview.dataInfo.events;

/**
 * 发送给登陆界面
 */
public class LoadingToLoginBean {
}
