/*
 * Signals a location-service failure as a ServiceException; both constructors set its code to 100,
 * so callers can tell it apart through getCode.
 */
package com.eltevo.saaswebview.serviceModelFactory.dealExceptions;

/**
 * 定位服务异常
 */
public class LocationServiceException extends ServiceException {
    private static final int ERROR_CODE = 100;
    public LocationServiceException() {
        setCode(ERROR_CODE);
    }

    public LocationServiceException(String Message) {
        super(Message);
        setCode(ERROR_CODE);
    }
}
