/*
 * Wraps a byte payload in a JSON request and sends it as an HTTP task, then reads the JSON reply
 * to decide whether the upload worked. buildRequestBody fills postData once, during construction.
 * It sets a fixed field, the upload mode as text, the client id from PushGlobals, and the payload
 * after ByteUtils.encode. onResponse sets success only when the reply's status field equals one
 * expected value. After that, mode 10 clears the local file store, and a set isPendingUpdate also
 * updates database rows and refreshes PushGlobals.lastReadTime.
 */
package com.igexin.push.core.download;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.stream.ByteUtils;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.storage.ConfigStore;
import com.igexin.push.db.DbExecutor;
import com.igexin.push.helper.LocalFileStore;
import com.igexin.push.net.task.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class BiUploadTask extends HttpTask {

    //上传成功后是否更新数据库记录
    private boolean isPendingUpdate;
    //上传方式
    private int uploadMode;
    /**
     * Becomes true only in onResponse, after the reply status matches; a missing or different
     * status leaves it false.
     */
    public boolean success;

    public static final String EMPTY_STRING = "";

    /**
     * 构造，同时设置url
     * @param biUploadServiceUrl 请求url
     * @param requestBody 请求体数据
     */
    public BiUploadTask(String biUploadServiceUrl, byte[] requestBody) {
        super(biUploadServiceUrl);
        this.isPendingUpdate = false;
        // The public constructor fixes the mode at 10, both in the field and in the body, so a
        // successful reply clears LocalFileStore.
        this.uploadMode = 10;
        // 上传方式10
        buildRequestBody(requestBody, 10);
    }

    /**
     * 使用默认上传地址构造
     * @param requestBody 请求体数据
     * @param uploadMode 上传方式
     */
    private BiUploadTask(byte[] requestBody, int uploadMode) {
        // The URL comes from SDKUrlConfig. uploadMode is not assigned here and keeps its default
        // 0, so onResponse's mode-10 branch follows the field, not the mode written into the body.
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildRequestBody(requestBody, uploadMode);
    }

    /**
     * 组装请求体
     * @param requestBody 请求体数据
     * @param mode 上传方式
     */
    private void buildRequestBody(byte[] requestBody, int mode) {
        JSONObject requestJson = new JSONObject();
        String data = null;
        try {
            requestJson.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // The mode is sent as decimal text; for example, 10 becomes "10".
            requestJson.put(StringDecoder._se_v1("").intern(), String.valueOf(mode));
            String CID = PushGlobals.clientId;
            requestJson.put(StringDecoder._se_v1("").intern(), CID);
            // The payload is encoded by ByteUtils.encode and turned into a String with a decoded
            // charset name. Any exception in these steps is caught below, and postData keeps its
            // earlier value.
            data = new String(ByteUtils.encode(requestBody), StringDecoder._se_v1("").intern());
            requestJson.put(StringDecoder._se_v1("").intern(), data);
            // getBytes with no argument uses the platform default charset.
            postData = requestJson.toString().getBytes();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(byte[] response) {
        // Reply bytes are read with the default charset. Malformed JSON is rethrown unchanged
        // through sneakyThrow, so this override needs no throws clause.
        String resp = new String(response);
        JSONObject respJsonObj = null;
        try {
            respJsonObj = new JSONObject(resp);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        String code = StringDecoder._se_v1("").intern();
        // A reply without the status key returns quietly, and success stays false.
        if (!respJsonObj.has(code)) {
            return;
        }

        String status = null;
        try {
            status = respJsonObj.getString(code);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        if (!StringDecoder._se_v1("").intern().equals(status)) {
            return;
        }

        success = true;
        if (uploadMode == 10) {
            LocalFileStore.clearStoredValue();
        }

        if (isPendingUpdate) {
            //服务端接收成功后更新数据库记录，并刷新读取时间
            ContentValues cv = new ContentValues();
            cv.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

            DbExecutor dbExecutor = CoreHelper.Holder.getInstance().dbExecutor;
            // Updates rows in one table through the shared DbExecutor, setting one fixed column
            // value where a fixed selection matches.
            dbExecutor.update(StringDecoder._se_v1("").intern(), cv, new String[]{StringDecoder._se_v1("").intern()}, new String[]{StringDecoder._se_v1("").intern()});
            ConfigStore configStore = ConfigStore.getInstance();
            long currentTimeMillis = System.currentTimeMillis();
            // The time is stored only when it changed, so a second call within the same
            // millisecond skips the save.
            if (PushGlobals.lastReadTime != currentTimeMillis) {
                PushGlobals.lastReadTime = currentTimeMillis;
                configStore.saveLastReadTime();
            }
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Inside the method, the cast to T is erased, so the checked throwable goes out as it is.
        // The RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

}
