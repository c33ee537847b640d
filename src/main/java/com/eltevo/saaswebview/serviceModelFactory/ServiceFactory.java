/*
 * Keeps a static registry from service names to Service subclasses. It creates instances by name
 * and calls their actions by reflection. The usual order is Register at setup, then FindService to
 * get a fresh instance for each call, then Execute with the action name and the JSON argument
 * string.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import com.eltevo.saaswebview.serviceModelFactory.dealExceptions.NotFoundActionException;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ServiceFactory {

    /**
     * Static and unsynchronized, shared by the whole process. Registering the same name again
     * replaces the earlier class.
     */
    private static HashMap<String,Class> services = new HashMap<String,Class>();

    public static void Register(String serviceName,Class serviceType){

        services.put(serviceName,serviceType);
    }

    public static Service FindService(String name) throws Exception{

        Class service = FindServiceType(name);

        if(service == null)
            throw new Exception("服务不存在");

        // Needs an accessible no-argument constructor. Each lookup creates a new instance, so only
        // static fields outlast one call.
        return (Service) service.newInstance();

    }

    public static ServiceResult Execute(Service service, String action, String jsonArg) throws Exception{

        Method command = FindAction(service.getClass(),action);


        // The action must take a single String. A void action yields null here. Exceptions it
        // throws come back wrapped in InvocationTargetException.
        return (ServiceResult) command.invoke(service,jsonArg);
    }

    private static Method FindAction(Class service,String action) throws Exception{

        // getDeclaredMethods leaves out inherited methods, so only actions declared on the
        // concrete class are found. Matching is by name alone, and an overloaded name resolves to
        // whichever comes first in an order the JVM leaves unspecified.
        Method[] commands = service.getDeclaredMethods();

        for (Method command:commands) {

            if(action.equals(command.getName())){

                return command;
            }

        }

        throw new NotFoundActionException(action);
    }

    /**
     * Returns null for an unknown name. FindService turns that null into an exception.
     */
    static Class FindServiceType(String name){

        if(services.containsKey(name)){

            return services.get(name);
        }

        return null;
    }
}
