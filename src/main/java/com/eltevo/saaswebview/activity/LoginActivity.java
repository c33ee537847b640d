/*
 * Login screen built on the web view activity: it hides the title and back button, loads a login
 * URL, and on Back calls moveTaskToSaasBack(true) in place of the default handling.
 */
package com.eltevo.saaswebview.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.eltevo.saaswebview.AppContext;

/**
 * 登录页面
 */

public class LoginActivity extends WebviewInfoActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i("LoginAty", "onCreate: " + this);
        setTitleVisble(false);
        initUrl();
        init();

    }

    private void initUrl() {
        String loginUrl = getIntent().getStringExtra("LoginUrl");
        Log.i("jerryTest", "initUrl: " + loginUrl);
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty "LoginUrl" extra falls
        // back to the app's configured login URL.
        String url = TextUtils.isEmpty(loginUrl) ? AppContext.getInstance().getLoginUrl() : loginUrl;
        wv.loadUrl(url);
    }

    public void init() {
        getTvBackButton().setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()  {
        Log.i("BackTest", "onBackPressed: +loginActivity");
        // super.onBackPressed is not called, so the default back handling is skipped here.
        moveTaskToSaasBack(true);
    }

    @Override
    protected void onDestroy() {

        Log.i("jerryTest", "onDestroy: " + this);
        // Web view child views are removed before the superclass teardown runs.
        wv.removeAllViews();

        super.onDestroy();
    }


}
