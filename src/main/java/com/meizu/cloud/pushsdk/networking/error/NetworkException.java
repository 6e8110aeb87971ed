package com.meizu.cloud.pushsdk.networking.error;

import com.meizu.cloud.pushsdk.networking.http.Response;

/** A failed request, with the server's answer when there was one. */
public class NetworkException extends Exception {
    private int errorCode;
    private String errorMessage;
    private String errorDetail;
    private String errorBody;
    private Response response;

    public NetworkException(Response response) {
        this.response = response;
        if (response != null) {
            errorCode = response.code();
        }
    }

    public NetworkException(Exception cause) {
        super(cause);
        errorMessage = cause.getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public Response getResponse() {
        return response;
    }

    @Override
    public String getMessage() {
        return errorMessage != null ? errorMessage : "code " + errorCode + (errorDetail == null ? "" : " " + errorDetail);
    }
}
