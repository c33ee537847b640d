/*
 * Maps the service names used by the page's JavaScript to their classes, and starts plugin
 * registration. The registrations sit in a static block, so they run once, when the class is first
 * initialised. Calling Run triggers that initialisation before PluginBootstrap.run registers the
 * plugins, so one call to Run fills both tables.
 */
package com.eltevo.saaswebview.serviceModel;

import com.eltevo.saaswebview.plugin.PluginBootstrap;

/**
 * js 可以调用的service
 */
public class Bootstrap {

    static {
        // Each name becomes a key in ServiceFactory; for example, "audio" routes to AudioService.
        ServiceFactory.Register("webview", WebViewService.class);
        ServiceFactory.Register("system", SystemService.class);
        ServiceFactory.Register("location", LocationUService.class);
        ServiceFactory.Register("camera", CameraService.class);
        ServiceFactory.Register("driver", DriverService.class);
        ServiceFactory.Register("imageView", ImageViewService.class);
        ServiceFactory.Register("file", FileService.class);
        ServiceFactory.Register("data", DataService.class);//储存数据
        ServiceFactory.Register("event", EventService.class);
        ServiceFactory.Register("plugin", PluginService.class);
        ServiceFactory.Register("selectView", SelectViewService.class);
        ServiceFactory.Register("screen", ScreenService.class);
        ServiceFactory.Register("sns", SnsService.class);
        ServiceFactory.Register("searchView", SearchViewService.class);
        ServiceFactory.Register("contacts", ContactsService.class);
        ServiceFactory.Register("audio", AudioService.class);

    }

    public static void Run() {

        PluginBootstrap.run();
    }
}
