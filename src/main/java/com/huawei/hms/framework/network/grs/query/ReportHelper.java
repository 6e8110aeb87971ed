/*
 * Turns GrsResponse objects into flat key/value maps for analytics and schedules
 * HianalyticsReportTask to send them. report hands its list and JSON array to that task on the
 * reporting executor. The task reads and changes them asynchronously, after report has returned.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class ReportHelper {
    /**
     * Public entry point used by HianalyticsReportTask to build each response's fields.
     */
    public static LinkedHashMap toMap(GrsResponse grsResponse) {
        return buildMap(grsResponse);
    }

    public static void report(ArrayList<GrsResponse> responses, long totalTime, JSONArray jsonArray, Context context) {
        // Nothing is reported for a null context or a null or empty list, nor when
        // isEnableReportNoSeed says reporting is off.
        if (context != null && responses != null && responses.size() > 0) {
            if (HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
                HianalyticsHelper.getInstance().getReportExecutor().submit(new HianalyticsReportTask(totalTime, context, responses, jsonArray));
            }
        }
    }

    /**
     * Builds the map for one response: error code and description, host, start time, total time
     * and index, kept in insertion order.
     */
    private static LinkedHashMap<String, String> buildMap(GrsResponse grsResponse) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();
        Exception e = grsResponse.getException();
        // The description key is shared so that both branches fill the same field.
        String errorDescKey = StringDecoder._se_v1("").intern();
        // A response built from an exception reports the code derived from that exception, its
        // class name and an anonymized message; otherwise it reports the response's code and error
        // description.
        if (e != null) {
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), ExceptionCode.getErrorCodeFromException(e));
            linkedHashMapPack.put(errorDescKey, e.getClass().getSimpleName());
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(e.getMessage()));
        } else {
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), grsResponse.getCode());
            linkedHashMapPack.put(errorDescKey, grsResponse.getErrorDesc());
        }
        try {
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), new URL(grsResponse.getUrl()).getHost());
        } catch (MalformedURLException malformedException) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), malformedException);
        }
        linkedHashMapPack.put(StringDecoder._se_v1("").intern(), grsResponse.getStartTime());
        linkedHashMapPack.put(StringDecoder._se_v1("").intern(), grsResponse.getTotalTime());
        linkedHashMapPack.put("", grsResponse.getIndex());
        return linkedHashMapPack.getAll();
    }
}
