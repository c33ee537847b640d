/*
 * Base exception that carries an integer code. The code is 0 until a subclass constructor calls
 * the protected setCode, and handlers read it through getCode.
 */
package com.eltevo.saaswebview.serviceModel.dealExceptions;

/**
 * Service相关的异常的基类
 */

public class ServiceException extends Exception {

    private int code;

    public int getCode() {
        return code;
    }

    protected void setCode(int code) {
        this.code = code;
    }

    public ServiceException() {

    }

    public ServiceException(String message) {
        super(message);
    }
}
