/*
 * Downloads the file at a config item's summary URL to a local path, but only after a per-key rate
 * check stored through downloadDao. The check keeps a counter and a window start for each key and
 * blocks downloads once the counter reaches ten.
 */
package com.getui.gtc.http2;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.storage2.SdkConfig;
import com.getui.gtc.entity.ConfigSet;

import java.io.File;

/**
 * 下载文件工具类
 */
public final class FileDownloader {

    /**
     * 下载文件
     */
    public static void downloadFile(ConfigSet.ConfigItem configItem, String path)
            throws Exception {
        // A blocked call fails with RuntimeException before any request is made.
        if (isRateLimited(configItem)) {
            throw new RuntimeException(
                    StringDecoder
                            ._se_v1("")
                            .intern());
        }
        Request request = new Request.Builder()
                .url(configItem.summary)
                .method(StringDecoder
                        ._se_v1("")
                        .intern()).build();
        Response response = HttpClientHolder.httpClient.newCall(request)
                .execute();
        // A response without a body throws instead of returning as if the file had been written.
        if (response.body() != null) {
            response.body().file(new File(path));
        } else {
            throw new RuntimeException(
                    StringDecoder
                            ._se_v1("")
                            .intern());
        }
    }

    /**
     * 流量控制
     */
    private static boolean isRateLimited(ConfigSet.ConfigItem configItem) {
        // Starts as blocked; only the two allowing branches clear it. Counts 0 to 9 mean allowed,
        // -1 means blocked since lastTime. Example: at count 9 a call is allowed and saves 10, the
        // next call saves -1 and is blocked, calls within the hour stay blocked, the first call
        // after an hour saves 0 but is still blocked, and the call after that is allowed.
        boolean isRateLimited = true;
        int count = SdkConfig.ConfigManager.getInstance().downloadDao.getFlag(configItem.key);
        long lastTime = SdkConfig.ConfigManager.getInstance().downloadDao.getExpireTime(configItem.key);
        long time = System.currentTimeMillis();
        if (count >= 10) {
            count = -1;
            lastTime = time;
        } else {
            long duration = time - lastTime;
            if (count < 0) {
                if (duration > 1 * 60 * 60 * 1000) {
                    count = 0;
                    lastTime = time;
                }
            } else {
                // After an hour, an active window restarts at count 0 and this call is allowed
                // without being counted.
                if (duration > 1 * 60 * 60 * 1000) {
                    count = 0;
                    lastTime = time;
                    isRateLimited = false;
                } else {
                    count++;
                    isRateLimited = false;
                }
            }
        }
        // Saved on every call, blocked ones included, so each blocked call moves or keeps the
        // stored window start.
        SdkConfig.ConfigManager.getInstance().downloadDao
                .saveTimestampAndFlag(configItem.key, lastTime,
                        count);
        return isRateLimited;
    }
}
