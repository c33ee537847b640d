/*
 * Reports a missing action as a ServiceException with code 2; the name-taking constructor formats
 * that action name into a Chinese message.
 */
package com.eltevo.saaswebview.serviceModelFactory.dealExceptions;

/**
 * 没有找到某个方法时抛出的异常
 */
public class NotFoundActionException extends ServiceException {
    final int ERROR_CODE = 2;
    public NotFoundActionException() {
        setCode(ERROR_CODE);
    }

    public NotFoundActionException(String actionName) {
        super(String.format("没有找到指定的方法: %s", actionName));
        setCode(ERROR_CODE);
    }
}
