/*
 * Location exception whose constructor overwrites the code 100 set by the parent with 102.
 */
package com.eltevo.saaswebview.serviceModel.dealExceptions;

/**
 * 定位服务未打开
 */

public class ClosedLocationServiceException extends LocationServiceException {

    private static final int ERROR_CODE=102;

    public ClosedLocationServiceException(){
        super();
        setCode(ERROR_CODE);
    }

}
