/*
 * Process-wide registry that maps a string key to Function callbacks; newInstance always returns
 * the one shared instance.
 */
package com.eltevo.saasfiles.interfaces;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局的按 key 通知：notify(key) 交给该 key 下注册的每个观察者
 */
public class ObservableManager {
    private static final ObservableManager instance = new ObservableManager();
    private final Map<String, List<Function>> observers = new ConcurrentHashMap<>();

    public static ObservableManager newInstance() {
        return instance;
    }

    public void registerObserver(String key, Function function) {
        // computeIfAbsent creates the copy-on-write list on first use, and the contains check
        // stops the same callback from being registered twice under one key.
        List<Function> list = observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(function)) {
            list.add(function);
        }
    }

    /**
     * Removes the function from every key it was registered under.
     */
    public void removeObserver(Function function) {
        for (List<Function> list : observers.values()) {
            list.remove(function);
        }
    }

    /**
     * Runs synchronously on the caller's thread in registration order; an unknown key does
     * nothing.
     */
    public void notify(String key, Object param) {
        List<Function> list = observers.get(key);
        if (list != null) {
            for (Function function : list) {
                function.function(param);
            }
        }
    }
}
