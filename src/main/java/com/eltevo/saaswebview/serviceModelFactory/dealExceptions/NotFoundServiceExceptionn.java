/*
 * Reports a missing service as a ServiceException with code 1; the name-taking constructor formats
 * that service name into a Chinese message.
 */
package com.eltevo.saaswebview.serviceModelFactory.dealExceptions;

/**
 * 没有找到某个服务时抛出的异常
 */
public class NotFoundServiceExceptionn extends ServiceException {
    final int ERROR_CODE = 1;
    public NotFoundServiceExceptionn() {
        setCode(ERROR_CODE);
    }

    public NotFoundServiceExceptionn(String serviceName) {
        super(String.format("没有找到指定的服务: %s", serviceName));
        setCode(ERROR_CODE);
    }
}
