package com.huawei.hms.framework.common;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * The error code that the analytics report gives a failed request.
 */
public class ExceptionCode {
    public static final int UNKNOWN = 1;
    public static final int TIMEOUT = 2;
    public static final int UNKNOWN_HOST = 3;
    public static final int CONNECT_FAILED = 4;
    public static final int SSL_FAILED = 5;

    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (e instanceof SSLException) {
            return SSL_FAILED;
        }
        return UNKNOWN;
    }
}
