/*
 * Reads the network state from NetManager on each connectivity broadcast and passes it to every
 * registered listener. The listener list is static, so all receiver instances share it and it
 * outlives them. Listeners must remove themselves, and copy-on-write allows that removal during a
 * callback.
 */
package com.eltevo.saaswebview.boadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eltevo.saaswebview.utiletool.otherUtils.NetManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络变化广播，把网络状态交给 addNetListener 加入的监听
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private static final List<NetEvent> listeners = new CopyOnWriteArrayList<>();

    public static void addNetListener(NetEvent netEvent) {
        // Null listeners are dropped but duplicates are not, so a listener added twice is called
        // twice.
        if (netEvent != null) {
            listeners.add(netEvent);
        }
    }

    public static void removeNetListener(NetEvent netEvent) {
        listeners.remove(netEvent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int state = NetManager.getNetWrokState(context);
            for (NetEvent listener : listeners) {
                listener.onNetChange(state);
            }
        }
    }
}
