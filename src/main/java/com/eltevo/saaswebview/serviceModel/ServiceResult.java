/*
 * Holds either a payload or an exception from a service call and turns it into a JSON response
 * through Gson and ResponseModel. A success gives flag 1 with the data, and a failure gives flag 0
 * with the exception's message and a code. When an exception is set, it wins and the data is
 * ignored. Exceptions wrapped by reflective invocation are unwrapped first, so the message and
 * code come from the real cause.
 */
package com.eltevo.saaswebview.serviceModel;

import com.eltevo.saaswebview.dataInfo.ResponseModel;
import com.eltevo.saaswebview.serviceModel.dealExceptions.ServiceException;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;

public class ServiceResult{
    private Object data;
    private Exception exception;//异常
    /**
     * Code reported for any exception that is not a ServiceException, since only ServiceException
     * carries its own code.
     */
    private static final int SYSTEM_ERROR_CODE = 9999;

    /**
     * Overloads are chosen by static type, so an Exception held in a variable typed Object goes to
     * setData(Object) and is reported as success data.
     */
    public void setData(Exception ex) {
        if(ex instanceof InvocationTargetException)
            exception = (Exception)((InvocationTargetException) ex).getTargetException();
        else
            exception = ex;
    }
    public void setData(Object data) {
        this.data = data;
    }

    public String toResult() {
        // With neither data nor an exception set, the result is null rather than a JSON body.
        if (data == null&&exception==null)
            return null;
        return new Gson().toJson(getResponse());
    }

    private ResponseModel getResponse() {
        if(exception==null){
            return responseSuccess();
        }else {
            return responseError();
        }
    }

    private ResponseModel responseError() {
        ResponseModel responseModel = new ResponseModel();
        responseModel.setFlag(0);
        responseModel.setMessage(exception.getMessage());
        // A ServiceException supplies its own code; anything else gets 9999.
        if(exception instanceof ServiceException){
            responseModel.setCode(((ServiceException) exception).getCode());
        }else
            responseModel.setCode(SYSTEM_ERROR_CODE);
        return responseModel;
    }

    private ResponseModel responseSuccess() {
        ResponseModel responseModel = new ResponseModel();
        responseModel.setFlag(1);
        responseModel.setData(data);
        return responseModel;
    }
}
