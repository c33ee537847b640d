/*
 * Base for location errors: both constructors set code 100, which
 * CanNotGetLocationServiceException and ClosedLocationServiceException then overwrite with 101 and
 * 102.
 */
package com.eltevo.saaswebview.serviceModel.dealExceptions;

/**
 * 和定位相关的异常
 */

public class LocationServiceException extends ServiceException {

    private static final int ERROR_CODE=100;

    public LocationServiceException(){
        super();
        setCode(ERROR_CODE);
    }

    public LocationServiceException(String message) {
        super(message);
        setCode(ERROR_CODE);
    }
}
