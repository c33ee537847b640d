/*
 * Service exception with code 2. ERROR_CODE is an instance field, initialised after super()
 * returns but before setCode runs, so the code is 2.
 */
package com.eltevo.saaswebview.serviceModel.dealExceptions;

/**
 * 没有找到action
 */

public class NotFoundActionException extends ServiceException {

    final int ERROR_CODE = 2;

    public NotFoundActionException() {
        super();
        setCode(ERROR_CODE);
    }

    public NotFoundActionException(String actionName) {
        super(String.format("没有找到指定的方法: %s",actionName));
        setCode(ERROR_CODE);
    }
}
