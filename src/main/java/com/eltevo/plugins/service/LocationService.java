/*
 * Wraps one location client. Each constructor call replaces the static client, and the static
 * setLocationOption then acts on whichever client was created last. start and stop check the
 * client state under a lock, so repeated calls do nothing extra. Options are built by
 * getDefaultLocationClientOption or setLocationOptions and take effect only when passed to
 * setLocationOption.
 */
package com.eltevo.plugins.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，封装 LocationClient
 */
public class LocationService {
    /**
     * Static, so every LocationService instance shares the client most recently created.
     */
    private static LocationClient client;
    private final Object lock = new Object();
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public static boolean setLocationOption(LocationClientOption option) {
        if (option == null || client == null) {
            return false;
        }
        // A running client is stopped before the option is applied and is not restarted here; call
        // start again afterwards.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    public LocationClientOption getDefaultLocationClientOption() {
        // Built once on first call and then reused, so later changes to the returned object
        // persist.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setScanSpan(0);
        }
        return defaultOption;
    }

    /**
     * 以给定的定位间隔（毫秒）生成定位参数
     */
    public LocationClientOption setLocationOptions(int scanSpan) {
        // Creates a new option on each call without applying it to the client.
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(scanSpan);
        return option;
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean isStart() {
        return client.isStarted();
    }

    public void start() {
        synchronized (lock) {
            // The isStarted check makes a second start call harmless.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
