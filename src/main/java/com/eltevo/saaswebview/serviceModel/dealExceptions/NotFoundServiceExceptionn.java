/*
 * Service exception with code 1. The String constructor puts the requested service name into the
 * message. The instance field ERROR_CODE is set before setCode reads it.
 */
package com.eltevo.saaswebview.serviceModel.dealExceptions;

/**
 * 没有找到这个服务发生的异常
 */

public class NotFoundServiceExceptionn extends ServiceException {

    final int ERROR_CODE = 1;

    public NotFoundServiceExceptionn() {
        super();
        setCode(ERROR_CODE);
    }

    public NotFoundServiceExceptionn(String serviceName) {
        super(String.format("没有找到指定的服务: %s",serviceName));
        setCode(ERROR_CODE);
    }
}
