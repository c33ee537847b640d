/*
 * Maps plugin names to classes and builds a new plugin instance on every call. execute looks the
 * name up, instantiates the class by reflection and calls its exec. Because each call gets a fresh
 * object, no plugin field survives from one call to the next.
 */
package com.eltevo.saaswebview.plugin;

import android.content.Context;

import java.util.HashMap;

public class PluginFactory {
    /**
     * 注册插件Factory
     */
    public static HashMap<String, Class> plugins = new HashMap<>();


    /**
     * 注册插件实现到Factory
     *
     * @param pluginName  插件名
     * @param pluginClass 插件实现类
     */
    public static void pluginRegister(String pluginName, Class pluginClass) {
        plugins.put(pluginName, pluginClass);
    }

    /**
     * 通过插件名 创建插件实例
     */
    public static IPackage createPlugin(String pluginName) throws Exception {
        Class pluginClass = findPlugin(pluginName);
        if (pluginClass == null)
            throw new Exception("插件不存在");
        // newInstance needs an accessible no-argument constructor, and the cast fails if the
        // registered class does not implement IPackage.
        return (IPackage) pluginClass.newInstance();
    }

    public static void execute(Context context, String plugin, String methodName, String jsonData, ServiceInfo info) throws Exception {
        createPlugin(plugin).exec(context, methodName, jsonData, info);

    }


    /**
     * 根据插件名查找对应的Class
     */

    static Class findPlugin(String className) {
        //如果存在就返回对应的class
        if (plugins.containsKey(className)) {
            return plugins.get(className);
        }
        return null;
    }


}
