/*
 * Holds process-wide login and URL settings in one eagerly created instance reached through
 * getInstance. initUrls always copies the login, success and base URLs from a ConfigBean, and
 * copies the keep-alive URL, mode and timeout only when a login mode is present. Until it runs,
 * those getters return null or 0. The login flag starts false and the automatic-login flag starts
 * true, and each changes only through its setter.
 */
package com.eltevo.saaswebview.storage;

import android.util.Log;

import com.eltevo.saaswebview.http.obj.ConfigBean;

/**
 * 缓存管理类
 * <p>保存网络请求时需要的若干信息，以及应用运行时的某些状态</p>
 * */
public class CatchManager {

    private static CatchManager catchManagerInstance = new CatchManager();

    private CatchManager(){

    }
    public static CatchManager getInstance() {
        return catchManagerInstance;
    }

    private String loginUrl;
    private String successUrl;
    private String baseUrl;
    private String keepLoginStateUrl;
    private String loginMode;
    private long loginTimeOut;

    /**是否已将登录成功*/
    private boolean isLogin = false;
    /**是否使用自动登录方式*/
    private boolean isUseAutomaticLogin = true;
    /**初始化url相关信息。如果字段不是合法的url地址，需要在initUrls方法之前处理*/
    public void initUrls(ConfigBean configBean){
        // A null config returns before any assignment, so values from an earlier call survive.
        if(configBean == null) {
            Log.i("configBean","initUrls: configBean是null");
            return;
        }
        // Any exception, such as a null login section, is printed and swallowed; fields assigned
        // before the failure keep their new values, and later ones keep their old values.
        try {
            loginUrl = configBean.getLogin().getUrl();
            successUrl = configBean.getLogin().getSuccessUrl();
            baseUrl = configBean.getBaseURI();
            if(configBean.getLogin().getMode() != null) {
                keepLoginStateUrl = configBean.getLogin().getKeepLoginStateUrl();
                loginMode = configBean.getLogin().getMode();
                loginTimeOut = configBean.getLogin().getTimeout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**获取登录地址*/
    public String getLoginUrl() {
        return loginUrl;
    }
    /**获取登录成功地址*/
    public String getSuccessUrl() {
        return successUrl;
    }
    /**获取服务根地址*/
    public String getBaseUrl() {
        return baseUrl;
    }
    /**获取后台保活地址*/
    public String getKeepLoginStateUrl() {
        return keepLoginStateUrl;
    }
    /**获取登录方式*/
    public String getLoginMode() {
        return loginMode;
    }
    /**获取登录超时时间*/
    public long getLoginTimeOut() {
        return loginTimeOut;
    }

    /**设置是否已经登录*/
    public void setIsLogin(boolean _isLogin) {
        isLogin = _isLogin;
    }
    /**获取是否已经登录*/
    public boolean isLogin() {
        return isLogin;
    }

    /**设置是否使用自动登录方式*/
    public void setUseAutomaticLogin(boolean useAutomaticLogin) {
        isUseAutomaticLogin = useAutomaticLogin;
    }
    /**获取是否使用自动登录方式*/
    public boolean isUseAutomaticLogin() {
        return isUseAutomaticLogin;
    }

}
