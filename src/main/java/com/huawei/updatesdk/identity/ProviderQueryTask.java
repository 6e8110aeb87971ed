/*
 * Runs a content-provider query for a URI on a background thread. When the first row holds a value
 * in the named column, it passes that value to OtaUpdateManager and caches it with the current
 * time under the given key. The task returns that value, or null when the URI is null or empty,
 * the cursor is null or empty, or the query throws. Each failure is logged rather than rethrown.
 */
package com.huawei.updatesdk.identity;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.core.cache.CacheStore;
import com.huawei.updatesdk.base.framework.context.AppContextHolder;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

public class ProviderQueryTask extends AsyncTask<Void, Void, String> {

    private String uriString = null;

    private String cacheKey = null;

    public ProviderQueryTask(String str, String value) {
        this.uriString = str;
        this.cacheKey = value;
    }

    @Override
    public String doInBackground(Void... voidArr) {
        // The second decoded string is the log tag for every error in this method. The first is
        // used only when close fails.
        String decode = StringDecoder._se_v1("").intern();
        String decode2 = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(this.uriString)) {
            return null;
        }
        Uri parse = Uri.parse(this.uriString);
        String value = null;
        Cursor cursor = null;
        try {
            cursor = AppContextHolder.getContextHolder().getContext().getContentResolver()
                    .query(parse, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                    OtaUpdateManager.getInstance().setContentUri(value);
                    // The timestamp is saved under the same key just before the value, so the key
                    // records when the value was fetched.
                    CacheStore.getInstance().saveTime(this.cacheKey, System.currentTimeMillis());
                    CacheStore.getInstance().saveValue(this.cacheKey, value);
                } else {
                    ErrorLogger.logError(decode2, StringDecoder._se_v1("").intern());
                }
            } else {
                ErrorLogger.logError(decode2, StringDecoder._se_v1("").intern());
            }
        } catch (Exception exc) {
            // Any exception during the query or read is logged with its text, and value keeps
            // whatever was assigned before the throw.
            ErrorLogger.logError(decode2, StringDecoder._se_v1("").intern() + exc.toString());
        } finally {
            // The cursor is closed on every path once it is opened. A close failure is only
            // logged, so a value already read is still returned.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ErrorLogger.log(decode2, decode);
                }
            }
        }
        return value;
    }

}
