/*
 * Maps service names to classes and runs actions by reflection. Register stores a class under a
 * name, and FindService creates a fresh instance with the no-argument constructor. Execute finds a
 * method by action name and invokes it with the args string. An unknown name raises a plain
 * Exception, and an unknown action raises NotFoundActionException.
 */
package com.eltevo.saaswebview.serviceModel;

import com.eltevo.saaswebview.serviceModel.dealExceptions.NotFoundActionException;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 描述：service的工厂类
 */
public class ServiceFactory {

    /**
     * Static and shared by all callers; registering the same name again replaces the earlier
     * class.
     */
    private static HashMap<String, Class> services = new HashMap<>();

    public static void Register(String name, Class type) {
        services.put(name, type);
    }

    public static Service FindService(final String name) throws Exception {
        Class serviceType = FindServiceType(name);
        if (serviceType == null)
            throw new Exception("服务不存在");

        return (Service) serviceType.newInstance();
    }

    public static ServiceResult Execute(Service service, String action, String args) throws Exception {
        final Method method = FindAction(service.getClass(), action);
        // invoke returns null for void actions such as show, so Execute then returns null instead
        // of a ServiceResult.
        return (ServiceResult) method.invoke(service, args);
    }

    private static Method FindAction(Class type, String action) throws Exception {
        // getDeclaredMethods lists only methods the class itself declares, not inherited ones. The
        // first method whose name matches is used regardless of its parameters.
        for (Method method : type.getDeclaredMethods()) {
            if (action.equals(method.getName()))
                return method;
        }

        throw new NotFoundActionException(action);
    }

    static Class FindServiceType(final String name) {
        if (services.containsKey(name))
            return services.get(name);

        return null;
    }
}
