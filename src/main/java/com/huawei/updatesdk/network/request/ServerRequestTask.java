/*
 * Runs one server request as an Android AsyncTask: doInBackground registers the task with
 * TaskManager and calls requestWithRetry, which repeats doRequest until shouldRetry declines.
 * doRequest builds a typed response through ResponseFactory and checks connectivity. It then posts
 * the request body with a new HttpsClient and turns the HTTP result, or any Throwable, into a
 * response code and an error code. The final response is stored in lastResponse and passed to the
 * callback's prePostResult on the worker thread. onPostExecute later hands it to onPostResult
 * through deliverResult, while closeConnection disconnects the client of the most recent attempt.
 */
package com.huawei.updatesdk.network.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.a.a.b.HttpsClient;
import com.huawei.updatesdk.framework.support.request.ResponseFactory;
import com.huawei.updatesdk.codec.StringUtils;
import com.huawei.updatesdk.framework.base.util.net.NetworkUtil;
import com.huawei.updatesdk.base.framework.context.AppContextHolder;
import com.huawei.updatesdk.framework.core.request.bean.Request;
import com.huawei.updatesdk.framework.core.request.bean.ResponseBase;
import com.huawei.updatesdk.framework.core.request.bean.TaskParams;
import com.huawei.updatesdk.task.AppInfoUtil;
import com.huawei.updatesdk.task.TaskManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ServerRequestTask extends AsyncTask<Request, Void, ResponseBase> {
    /**
     * The request drives every step: its method selects the response class and appears in the
     * logs, and its URL and body are what gets posted.
     */
    public Request request = null;
    /**
     * Set only by requestWithRetry; onPostExecute delivers this field rather than its own
     * argument, although both come from the same call.
     */
    private ResponseBase lastResponse = null;
    private TaskParams callback = null;
    /**
     * Replaced on every attempt in doRequest, so closeConnection can reach only the latest
     * connection.
     */
    private HttpsClient httpClient = null;
    /**
     * Counts retries already started; shouldRetry increments it and the log lines report it.
     */
    private int retryTimes = 0;

    public ServerRequestTask(Request request, TaskParams taskParams) {
        this.request = request;
        this.callback = taskParams;
    }

    /**
     * Fills the response the caller created; code 0 is set only after fromJson succeeds, so a
     * parse failure is logged and the response returns with whatever code it already had.
     */
    private ResponseBase parseResponse(String content, ResponseBase responseBase) {
        try {
            responseBase.fromJson(new JSONObject(content));
            responseBase.setResponseCode(0);
        } catch (Exception e) {
            ErrorLogger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        }
        return responseBase;
    }

    /**
     * The null check lets handleException run when ResponseFactory.create itself threw and no
     * response object exists.
     */
    private void setError(ResponseBase responseBase, int i, ResponseBase.ErrorCode errorCode, Throwable throwable) {
        if (responseBase != null) {
            responseBase.setResponseCode(i);
            responseBase.setErrorCode(errorCode);
            responseBase.setErrorDesc(throwable.toString());
        }
    }

    // Maps the exception type to a response code and error code, then logs it.
    private void handleException(ResponseBase responseBase, Throwable throwable, String url) {
        // Branch order follows the class hierarchy: SocketTimeoutException is an
        // InterruptedIOException, and it and ConnectException are IOExceptions, so the specific
        // checks must precede the interrupted and generic IOException branches. Codes 1 and 2 are
        // the ones shouldRetry repeats; 0, 5 and 6 are not.
        if (throwable instanceof ConnectException) {
            setError(responseBase, 1, ResponseBase.ErrorCode.CONNECT_EXCEPTION, throwable);
        } else if ((throwable instanceof SocketTimeoutException) || (throwable instanceof ConnectTimeoutException)) {
            setError(responseBase, 2, ResponseBase.ErrorCode.CONNECT_EXCEPTION, throwable);
        } else if (throwable instanceof IllegalArgumentException) {
            setError(responseBase, 5, ResponseBase.ErrorCode.PARAM_ERROR, throwable);
        } else if (throwable instanceof IllegalAccessException) {
            setError(responseBase, 1, ResponseBase.ErrorCode.UNKNOWN_EXCEPTION, throwable);
        } else if (throwable instanceof ArrayIndexOutOfBoundsException) {
            setError(responseBase, 6, ResponseBase.ErrorCode.ARRAY_INDEX_ERROR, throwable);
        } else if ((throwable instanceof InterruptedException) || (throwable instanceof InterruptedIOException)) {
            // Interruptions get response code 0, so they end the retry loop.
            setError(responseBase, 0, ResponseBase.ErrorCode.INTERRUPTED, throwable);
            ErrorLogger.logError(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        } else if (!(throwable instanceof IOException)) {
            if (responseBase != null) {
                responseBase.setErrorDesc(throwable.toString());
            }
        } else {
            setError(responseBase, 1, ResponseBase.ErrorCode.IO_EXCEPTION, throwable);
        }
        logException(url, throwable);
    }

    private void logException(String url, Throwable throwable) {
        // Combines the exception class name, the URL, the request method and the current retry
        // count, then logs it once with the stack trace and once as a plain error line.
        String message = StringDecoder.decode("").intern() + StringDecoder.decode("").intern() + throwable.getClass().getName()
                + StringDecoder.decode("").intern() + url + StringDecoder.decode("").intern() + this.request.getMethod()
                + StringDecoder.decode("").intern() + this.retryTimes;
        String tag = StringDecoder.decode("").intern();
        ErrorLogger.error(tag, message, throwable);
        ErrorLogger.logError(tag, StringDecoder.decode("").intern() + message);
    }

    /**
     * True for null or empty content or content failing StringUtils.isWrapped; doRequest then sets
     * response code 1, which makes the request eligible for a retry.
     */
    private boolean isInvalidResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        return !StringUtils.isWrapped(content);
    }

    // Hands the result to the callback; a missing result is replaced by an error response.
    private void deliverResult(ResponseBase responseBase) {
        String messagePrefix = StringDecoder.decode("").intern();
        // A cancelled task, or one without a callback, delivers nothing at all.
        if (isCancelled() || this.callback == null) {
            return;
        }
        // A null result is replaced: if ResponseFactory.create fails too, a bare ResponseBase with
        // PARAM_ERROR is used, otherwise the typed response gets UNKNOWN_EXCEPTION; both get
        // response code 1.
        if (responseBase == null) {
            String tag = StringDecoder.decode("").intern();
            ErrorLogger.warn(tag, StringDecoder.decode("").intern());
            try {
                responseBase = ResponseFactory.create(this.request.getMethod());
            } catch (InstantiationException | IllegalAccessException e) {
                StringBuilder sb = new StringBuilder();
                sb.append(messagePrefix);
                sb.append(this.request.getMethod());
                ErrorLogger.error(tag, sb.toString(), e);
            }
            if (responseBase == null) {
                responseBase = new ResponseBase();
                responseBase.setErrorCode(ResponseBase.ErrorCode.PARAM_ERROR);
            } else {
                responseBase.setErrorCode(ResponseBase.ErrorCode.UNKNOWN_EXCEPTION);
            }
            responseBase.setResponseCode(1);
        }
        this.callback.onPostResult(this.request, responseBase);
    }

    private void logInvalidResponse(String content) {
        boolean isEmpty = TextUtils.isEmpty(content);
        ErrorLogger.logError(StringDecoder.decode("").intern(),
                isEmpty ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern());
    }

    // Retries on response codes 1 and 2, at most three times.
    private boolean shouldRetry(ResponseBase responseBase) {
        if (isCancelled()) {
            return false;
        }
        if (responseBase.getResponseCode() != 1 && responseBase.getResponseCode() != 2) {
            return false;
        }
        // times holds the value before the increment: starting from 0, calls with times 0, 1 and 2
        // return true and the one with 3 returns false, so doRequest runs at most four times, and
        // the logged count is the incremented value.
        int times = this.retryTimes++;
        String tag = StringDecoder.decode("").intern();
        String codePrefix = StringDecoder.decode("").intern();
        if (times >= 3) {
            ErrorLogger.info(tag, StringDecoder.decode("").intern() + this.retryTimes + codePrefix + responseBase.getResponseCode());
            return false;
        }
        ErrorLogger.info(tag, StringDecoder.decode("").intern() + this.retryTimes + codePrefix + responseBase.getResponseCode());
        return true;
    }

    private String getAppInfoOrDefault() {
        String appInfo = AppInfoUtil.getAppInfo();
        // Falls back to a fixed string when AppInfoUtil returns nothing.
        return TextUtils.isEmpty(appInfo) ? StringDecoder.decode("").intern() : appInfo;
    }

    private void deliverLastResponse() {
        deliverResult(this.lastResponse);
    }

    public ResponseBase doRequest() {
        String bodyPrefix = StringDecoder.decode("").intern();
        String urlPrefix = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        String url = null;
        ResponseBase responseBase = null;
        try {
            // Created first so the no-network, 5xx and invalid-content paths all return the
            // response type matching the method.
            responseBase = ResponseFactory.create(this.request.getMethod());
            // No network gives code 3, which shouldRetry does not repeat.
            if (!NetworkUtil.isConnected(AppContextHolder.getInstance().getContext())) {
                responseBase.setResponseCode(3);
                responseBase.setErrorCode(ResponseBase.ErrorCode.NO_NETWORK);
                return responseBase;
            }
            String body = this.request.getBody();
            url = this.request.getUrl();
            ErrorLogger.info(tag, StringDecoder.decode("").intern() + this.request.getMethod() + urlPrefix + url
                    + bodyPrefix + body);
            // Stored in the field before posting so closeConnection can reach the client while
            // this attempt runs.
            HttpsClient client = this.httpClient = new HttpsClient();
            HttpsClient.Response httpResponse = client.post(url, body, StringDecoder.decode("").intern(),
                    getAppInfoOrDefault(), AppContextHolder.getInstance().getContext());
            String content = httpResponse.getBody();
            responseBase.setHttpStatusCode(httpResponse.getStatusCode());
            ErrorLogger.logInfo(tag, StringDecoder.decode("").intern() + responseBase.getHttpStatusCode());
            // Server errors (5xx) are returned as they are.
            if ((httpResponse.getStatusCode() / 100) == 5) {
                responseBase.setResponseCode(0);
                return responseBase;
            }
            if (isInvalidResponse(content)) {
                responseBase.setResponseCode(1);
                responseBase.setErrorCode(ResponseBase.ErrorCode.INVALID_RESPONSE);
                logInvalidResponse(content);
                return responseBase;
            }
            responseBase = parseResponse(content, responseBase);
            ErrorLogger.info(tag,
                    StringDecoder.decode("").intern() + this.request.getMethod() + urlPrefix + url + bodyPrefix + body
                            + StringDecoder.decode("").intern() + responseBase.toJson());
            return responseBase;
        } catch (Throwable throwable) {
            handleException(responseBase, throwable, url);
        }
        // Reached only through the catch block; null here means ResponseFactory.create failed, so
        // a bare response with code 5 is returned.
        if (responseBase == null) {
            responseBase = new ResponseBase();
            responseBase.setResponseCode(5);
            responseBase.setErrorCode(ResponseBase.ErrorCode.PARAM_ERROR);
        }
        return responseBase;
    }

    @Override
    public ResponseBase doInBackground(Request... requests) {
        String message = StringDecoder.decode("").intern() + this.request.getMethod();
        String tag = StringDecoder.decode("").intern();
        ErrorLogger.info(tag, message);
        // Added to TaskManager here and removed from its running tasks in onPostExecute.
        TaskManager.addTask(this);
        ResponseBase responseBase = requestWithRetry();
        TaskParams taskParams = this.callback;
        if (taskParams != null) {
            taskParams.prePostResult(this.request, responseBase);
        }
        return responseBase;
    }

    @Override
    public void onPostExecute(ResponseBase responseBase) {
        String message = StringDecoder.decode("").intern() + this.request.getMethod();
        String tag = StringDecoder.decode("").intern();
        ErrorLogger.info(tag, message);
        TaskManager.getRunningTasks().remove(this);
        deliverLastResponse();
    }

    public final void executeTask(Executor executor) {
        // The executor passed in decides whether this task runs alongside other tasks.
        executeOnExecutor(executor, new Request[]{this.request});
    }

    public void closeConnection() {
        HttpsClient client = this.httpClient;
        if (client != null) {
            client.disconnect();
            this.httpClient = null;
        }
    }

    public final ResponseBase requestWithRetry() {
        ResponseBase responseBase = null;
        do {
            // The log line is written only before repeat attempts, never before the first one.
            if (this.retryTimes > 0 && responseBase != null) {
                String message = StringDecoder.decode("").intern() + responseBase.getResponseCode()
                        + StringDecoder.decode("").intern() + this.retryTimes;
                ErrorLogger.info(StringDecoder.decode("").intern(), message);
            }
            responseBase = doRequest();
        } while (shouldRetry(responseBase));
        // Kept so onPostExecute can deliver the same response through deliverLastResponse.
        this.lastResponse = responseBase;
        return responseBase;
    }
}
