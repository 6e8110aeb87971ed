package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.connect.HttpsConnector;
import com.huawei.hms.framework.network.grs.storage.GrsParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class PostRequestTask extends BaseRequestTask implements Callable<GrsResponse> {
    private static final String TAG = "";

    public PostRequestTask(String url, int index, RequestCallback requestCallback, Context context, String serviceName, GrsBaseInfo grsBaseInfo, GrsParams grsParams) {
        super(url, index, requestCallback, context, serviceName, grsBaseInfo, grsParams);
    }

    @Override
    public GrsResponse call() {
        Logger.i(TAG, StringDecoder._se_v1("").intern());
        long startTime = 0L;
        long endTime;
        byte[] body = null;
        long startElapsedRealtime = SystemClock.elapsedRealtime();
        try {
            startTime = System.currentTimeMillis();
            HttpsURLConnection connection = HttpsConnector.openConnection(getUrl(), getContext(), getServiceName());
            if (connection == null) {
                Logger.w(TAG, StringDecoder._se_v1("").intern());
                return null;
            }
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            GrsParams grsParams = getGrsParams();
            String requestBody = grsParams.getString(StringDecoder._se_v1("").intern(), "");
            outputStream.write(requestBody.getBytes(StringDecoder._se_v1("").intern()));
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStream inputStream = null;
                try {
                    inputStream = connection.getInputStream();
                    body = IoUtils.toByteArray(inputStream);
                } finally {
                    IoUtils.closeSecure(inputStream);
                }
            }
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            connection.disconnect();
            long endElapsedRealtime = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            if (body == null) {
                body = new byte[0];
            }
            this.response = new GrsResponse(responseCode, headerFields, body, endElapsedRealtime - startElapsedRealtime);
        } catch (IOException e) {
            long endElapsedRealtime = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            this.response = new GrsResponse(e, endElapsedRealtime - startElapsedRealtime);
        }
        this.response.setUrl(getUrl());
        this.response.setIndex(getIndex());
        this.response.setStartTime(startTime);
        this.response.setEndTime(endTime);
        if (getCallback() != null) {
            getCallback().onResult(this.response);
        }
        return this.response;
    }
}
