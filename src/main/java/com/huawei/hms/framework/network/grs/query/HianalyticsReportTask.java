/*
 * Builds and sends one analytics event that summarises a set of GRS request responses. It records
 * the total time and network type, promotes one response to the event's main fields, and appends
 * every other response to the given JSON array. It then logs the event and hands it to
 * HianalyticsHelper. The requests list is the caller's own list, and the promoted response is
 * removed from it as a side effect.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.c.b.GrsReportData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class HianalyticsReportTask implements Runnable {
    public final Context context;
    public final JSONArray jsonArray;
    /**
     * Raw list of GrsResponse objects; each element is cast when it is used.
     */
    public final ArrayList requests;
    public final long totalTime;

    public HianalyticsReportTask(long totalTime, Context context, ArrayList requests, JSONArray jsonArray) {
        this.totalTime = totalTime;
        this.context = context;
        this.requests = requests;
        this.jsonArray = jsonArray;
    }

    @Override
    public void run() {
        HianalyticsBaseData grsReportData = new GrsReportData();
        grsReportData.put(StringDecoder._se_v1("").intern(), this.totalTime);
        long networkType = NetworkUtil.getNetworkType(this.context);
        grsReportData.put(StringDecoder._se_v1("").intern(), networkType);
        // The first successful response becomes the main record; otherwise the last one is used.
        boolean found = false;
        // Removing through the iterator keeps the promoted success out of the array built below;
        // e.g. [failed A, ok B, failed C] makes B the main record and puts A and C in the array.
        Iterator iterator = this.requests.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            GrsResponse response = (GrsResponse) iterator.next();
            if (response.isSuccess()) {
                grsReportData.put(ReportHelper.toMap(response));
                iterator.remove();
                found = true;
                break;
            }
        }
        // With no success, e.g. [failed A, failed C], C becomes the main record and only A goes to
        // the array; an empty list leaves the main response fields unset.
        if (!found) {
            if (this.requests.size() > 0) {
                GrsResponse grsResponse = (GrsResponse) this.requests.get(this.requests.size() - 1);
                grsReportData.put(ReportHelper.toMap(grsResponse));
                this.requests.remove(grsResponse);
            }
        }
        // Remaining responses are reported as a JSON array.
        if (this.requests.size() > 0) {
            Iterator remaining = this.requests.iterator();
            while (remaining.hasNext()) {
                GrsResponse next = (GrsResponse) remaining.next();
                JSONObject jsonObject = new JSONObject(ReportHelper.toMap(next));
                // Entries are appended after any the caller already placed in the array.
                this.jsonArray.put(jsonObject);
            }
        }
        // The array field is added only when the array holds something, and entries supplied by
        // the caller count toward that.
        if (this.jsonArray.length() > 0) {
            grsReportData.put(StringDecoder._se_v1("").intern(), this.jsonArray.toString());
        }
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new JSONObject(grsReportData.get()));
        HianalyticsHelper.getInstance().onEvent(grsReportData.get(), StringDecoder._se_v1("").intern());
    }
}
