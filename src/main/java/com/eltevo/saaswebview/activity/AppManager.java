/*
 * Keeps one static stack of WebviewInfoActivity screens, pushed as each is created, behind a
 * lazily created singleton. Screens can be closed one at a time, all at once, or down to the
 * nearest screen whose mode is "popup". Each pop method calls close on every screen it discards.
 */
package com.eltevo.saaswebview.activity;

import android.util.Log;

import com.eltevo.saaswebview.activity.base.BaseActivity;

import java.util.Stack;

/**
 * App的界面管理器
 */
public class AppManager {
    // 声明对象
    private static AppManager instance;
    private final static String TAG = "AppManager";
    /**
     * Static, so every caller shares one stack; the top is the most recently pushed screen.
     */
    private static Stack<WebviewInfoActivity> activityStack = new Stack<WebviewInfoActivity>();

    /**
     * 单例 私有化
     */
    private AppManager() {
    }

    /**
     * 创建单例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }


    /**
     * 添加Activity界面
     */
    public void pushActivity(WebviewInfoActivity activity) {
        Log.e(TAG, "push stack activity:" + activity);
        activityStack.add(activity);
    }

    /**
     * 移除Activity界面
     */
    public void popActivity(WebviewInfoActivity activity) {
        if (null != activity) {
            activity.close();
            Log.e(TAG, "remove current activity:" + activity);
            activityStack.remove(activity);
        }
    }

    /**
     * 移除Activity界面，直到遇到popup模式的界面
     */
    public BaseActivity popUntilPopupActivity() {
        WebviewInfoActivity activity = null;
        while (!activityStack.empty()) {
            // The popup screen is popped too, so it leaves the stack but stays open and is
            // returned. Screens above it are closed, and null means no popup was found and the
            // stack is now empty.
            activity = activityStack.pop();
            if ("popup".equals(activity.getMode())) {
                return activity;
            } else {
                popActivity(activity);
            }
        }
        return null;
    }

    public BaseActivity currentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    public void popActivity() {
        // Stack.pop throws EmptyStackException when empty; the remove inside popActivity(activity)
        // then finds nothing, because the entry is already popped.
        WebviewInfoActivity activity = activityStack.pop();
        if (null != activity) {
            popActivity(activity);
        }
    }


    /**
     * 关闭所有Activity界面
     */
    public void popAllActivity() {
        if (!activityStack.empty()) {

            // Closes every screen but leaves all entries in the stack.
            for (WebviewInfoActivity activity : activityStack) {

                if (null != activity) {
                    activity.close();
                }
            }

        }
    }
}
