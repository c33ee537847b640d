/*
 * Base checked exception that carries an integer code; subclasses fix the code through the
 * protected setter, and a code never set reads as 0.
 */
package com.eltevo.saaswebview.serviceModelFactory.dealExceptions;

/**
 *异常统一类
 */
public class ServiceException extends Exception {

    private int code; /*异常代码*/

    public int getCode() {
        return code;
    }

    protected void setCode(int code) {
        this.code = code;
    }

    public ServiceException() {
    }

    public ServiceException(String Message) {
        super(Message);
    }
}
