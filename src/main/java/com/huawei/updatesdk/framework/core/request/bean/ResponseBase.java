package com.huawei.updatesdk.framework.core.request.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer. responseCode tells how the request went (0 done, 1 io/connect, 2 timeout, 3 no network,
 * 5 bad parameter, 6 index); resultCode is the code that the server itself answered with.
 */
public class ResponseBase {
    public enum ErrorCode {
        CONNECT_EXCEPTION, PARAM_ERROR, UNKNOWN_EXCEPTION, ARRAY_INDEX_ERROR, INTERRUPTED, IO_EXCEPTION, NO_NETWORK,
        INVALID_RESPONSE
    }

    private int responseCode;
    private ErrorCode errorCode;
    private String errorDesc;
    private int httpStatusCode;
    private int resultCode = -1;

    public void fromJson(JSONObject json) throws JSONException {
        resultCode = json.getInt("resultCode");
    }

    public String toJson() {
        try {
            return new JSONObject().put("responseCode", responseCode).put("resultCode", resultCode)
                    .put("httpStatusCode", httpStatusCode).put("errorCode", errorCode).put("errorDesc", errorDesc)
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccessful() {
        return responseCode == 0 && resultCode == 0;
    }
}
