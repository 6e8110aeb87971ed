/*
 * Report record built on the analytics base data type; every new instance starts with two fixed
 * key-value pairs that the constructor writes before callers add more.
 */
package com.huawei.hms.framework.network.grs.c.b;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class GrsReportData extends HianalyticsBaseData {
    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public GrsReportData() {
        this.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        this.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }
}
