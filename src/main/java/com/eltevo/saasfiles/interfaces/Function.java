/*
 * Callback run by ObservableManager.notify with the posted param; notify ignores the returned
 * value.
 */
package com.eltevo.saasfiles.interfaces;

/**
 * ObservableManager 的观察者
 */
public interface Function {
    Object function(Object object);
}
