/*
 * Maps fourteen service names to their implementing classes in ServiceFactory, inside a static
 * initializer. Calling Run initializes the class first, so on the first call every registration
 * finishes before PluginBootstrap.run starts.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import com.eltevo.saaswebview.plugin.PluginBootstrap;
import com.eltevo.saaswebview.serviceModel.DataService;
import com.eltevo.saaswebview.serviceModel.DriverService;

public class Bootstrap {
    static {
        ServiceFactory.Register("webview", WebViewService.class);
        ServiceFactory.Register("system", SystemService.class);
        ServiceFactory.Register("location", LocationUService.class);
        ServiceFactory.Register("camera", CameraService.class);
        ServiceFactory.Register("driver", DriverService.class);
        ServiceFactory.Register("imageView", ImageViewService.class);
        ServiceFactory.Register("file", FileService.class);
        ServiceFactory.Register("data", DataService.class);
        ServiceFactory.Register("event", EventService.class);
        ServiceFactory.Register("plugin", PluginService.class);
        ServiceFactory.Register("selectView", SelectViewService.class);
        ServiceFactory.Register("screen", ScreenService.class);
        ServiceFactory.Register("sns", SnsService.class);
        ServiceFactory.Register("searchView",SearchViewService.class);
    }

    /**
     * Later calls only repeat PluginBootstrap.run, because the static registrations run once per
     * class initialization.
     */
    public static void Run() {
        PluginBootstrap.run();
    }
}
