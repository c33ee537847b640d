/*
 * Location exception whose constructor replaces the parent's code 100 with 101 after super() runs.
 */
package com.eltevo.saaswebview.serviceModel.dealExceptions;

/**
 * 无法定位
 */

public class CanNotGetLocationServiceException extends LocationServiceException {

    private static final int ERROR_CODE=101;

    public CanNotGetLocationServiceException(){
        super();
        setCode(ERROR_CODE);
    }
}
