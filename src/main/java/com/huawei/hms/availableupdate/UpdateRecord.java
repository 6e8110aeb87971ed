/*
 * Holds a download's url, total size, hash and received byte count, stored in private shared
 * preferences named by a fixed prefix plus the package name, so each package has its own record.
 * Callers load the stored record, compare it with matches to decide whether a transfer can resume,
 * then reset it with setInfo or advance it with updateReceived.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Update record persisted in shared preferences.
 */
public class UpdateRecord {
    public String url;

    public int size;

    public String hash;

    public int received;

    public int getReceived() {
        return received;
    }

    /**
     * Saves immediately, so each progress update is persisted synchronously.
     */
    public void updateReceived(Context context, int received, String packageName) {
        this.received = received;
        save(context, packageName);
    }

    /**
     * load.
     *
     * @param context Context
     * @param verPackageName String
     */
    public void load(Context context, String verPackageName) {
        SharedPreferences sharedPreferences =
            context.getSharedPreferences(StringDecoder._se_v1("").intern() + verPackageName, Context.MODE_PRIVATE);
        // Missing keys load as an empty string or zero, so a fresh record has received equal to 0
        // and size equal to 0.
        url = sharedPreferences.getString(StringDecoder._se_v1("").intern(), "");
        size = sharedPreferences.getInt(StringDecoder._se_v1("").intern(), 0);
        hash = sharedPreferences.getString(StringDecoder._se_v1("").intern(), "");
        received = sharedPreferences.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    /**
     * setInfo.
     *
     * @param urlInput String
     * @param sizeInput int
     * @param hashInput String
     */
    public void setInfo(String urlInput, int sizeInput, String hashInput) {
        url = urlInput;
        size = sizeInput;
        hash = hashInput;
        // Resets progress without saving; save must be called to persist the new record.
        received = 0;
    }

    public int getSize() {
        return size;
    }

    public final void save(Context context, String verPackageName) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences(StringDecoder._se_v1("").intern() + verPackageName, Context.MODE_PRIVATE)
                .edit();
        editor.putString(StringDecoder._se_v1("").intern(), url);
        editor.putInt(StringDecoder._se_v1("").intern(), size);
        editor.putString(StringDecoder._se_v1("").intern(), hash);
        editor.putInt(StringDecoder._se_v1("").intern(), received);
        // commit writes synchronously and its boolean result is ignored.
        editor.commit();
    }

    /**
     * matches.
     *
     * @param url input url
     * @param size size in bytes
     * @param hash hash
     * @return result: url && size && hash match and received does not exceed size
     */
    public boolean matches(String url, int size, String hash) {
        // Null arguments never match, even when the stored values are null.
        if (url == null || hash == null) {
            return false;
        }

        // Requiring received not to exceed size rejects stored progress past the end of the file,
        // for example size 100 with received 120.
        return this.url != null && this.url.equals(url) && this.size == size
            && this.hash != null && this.hash.equals(hash) && this.received <= this.size;
    }
}
