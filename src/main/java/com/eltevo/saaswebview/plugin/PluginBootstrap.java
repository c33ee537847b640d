/*
 * Registers each front-end plugin name with the class PluginFactory will instantiate for it; run
 * has to be called before any lookup, or createPlugin finds nothing.
 */
package com.eltevo.saaswebview.plugin;

public class PluginBootstrap {

    /**
     * .  所有插件注册写这方法里面[建议唯一标识都写成一样的 方便记录]
     */
    public static void run() {

        // The keys are what the page passes as the plugin name. Registering the same key twice
        // keeps the later class, because the factory's map overwrites.
        PluginFactory.pluginRegister("demo", DemoPackage.class);
        PluginFactory.pluginRegister("boxSecurityManage", BoxSecurityPackage.class);
        PluginFactory.pluginRegister("speech", SpeechPackage.class);
        PluginFactory.pluginRegister("goodscheck", NFCToTextPackage.class);
        PluginFactory.pluginRegister("aiui", AIUIPackage.class);
        PluginFactory.pluginRegister("noticeManage", NoticePackage.class);
        PluginFactory.pluginRegister("calenderManage",CalenderPackage.class);
        PluginFactory.pluginRegister("signature", SignaturePackage.class);

    }


}
