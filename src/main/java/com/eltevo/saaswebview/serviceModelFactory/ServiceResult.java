/*
 * Turns the outcome of a service action into the JSON string sent back to the page. It holds
 * either data or an exception. toResult gives null when both are empty, an error ResponseModel
 * when there is an exception, and otherwise a success ResponseModel with the data, serialized by
 * Gson.
 */
package com.eltevo.saaswebview.serviceModelFactory;

import com.eltevo.saaswebview.dataInfo.ResponseModel;
import com.eltevo.saaswebview.serviceModelFactory.dealExceptions.ServiceException;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;

public class ServiceResult {

    private Exception exception;
    private Object data;
    private static final int SYSTEM_ERROR_CODE=9999;

    /**
     * Java picks this overload when the argument's static type is Exception. An exception passed
     * as a plain Object is stored as data instead.
     */
    public void setData(Exception ex) {

        if(ex instanceof InvocationTargetException){

            // Unwraps the reflection wrapper from ServiceFactory.Execute, so the action's own
            // exception supplies the message and code.
            exception = (Exception) ((InvocationTargetException) ex).getTargetException();

        }
        else {

            this.exception = ex;
        }

    }

    public void setData(Object data) {
        this.data = data;
    }

    public String toResult(){

        // A result from End() gives null here, meaning no payload.
        if(this.data == null && this.exception == null)
            return null;

        ResponseModel responseModel = getResponse();

        return new Gson().toJson(responseModel);
    }

    private ResponseModel getResponse(){

        // An exception takes precedence over any data also set.
        return this.exception == null ? responseSuccess() : responseError();
    }

    private ResponseModel responseError(){

        ResponseModel responseModel = new ResponseModel();

        responseModel.setFlag(0);
        responseModel.setMessage(this.exception.getMessage());

        // ServiceException supplies its own code. Any other exception is reported with 9999 and
        // flag 0.
        if(this.exception instanceof ServiceException)

            responseModel.setCode(((ServiceException) this.exception).getCode());

        else

            responseModel.setCode(SYSTEM_ERROR_CODE);

        return responseModel;
    }

    private ResponseModel responseSuccess(){

        ResponseModel responseModel = new ResponseModel();

        responseModel.setFlag(1);
        responseModel.setData(this.data);

        return responseModel;
    }



}
