package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Update record persisted in shared preferences.
 */
public class UpdateRecord {
    public String packageName;

    public int maxCount;

    public String signature;

    public int showCount;

    public int getShowCount() {
        return showCount;
    }

    public void updateShowCount(Context context, int incrementCount, String packageName) {
        showCount = incrementCount;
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
        packageName = sharedPreferences.getString(StringDecoder._se_v1("").intern(), "");
        maxCount = sharedPreferences.getInt(StringDecoder._se_v1("").intern(), 0);
        signature = sharedPreferences.getString(StringDecoder._se_v1("").intern(), "");
        showCount = sharedPreferences.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    /**
     * setInfo.
     *
     * @param packageNameInput String
     * @param maxCountInput int
     * @param signatureInput String
     */
    public void setInfo(String packageNameInput, int maxCountInput, String signatureInput) {
        packageName = packageNameInput;
        maxCount = maxCountInput;
        signature = signatureInput;
        showCount = 0;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public final void save(Context context, String verPackageName) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences(StringDecoder._se_v1("").intern() + verPackageName, Context.MODE_PRIVATE)
                .edit();
        editor.putString(StringDecoder._se_v1("").intern(), packageName);
        editor.putInt(StringDecoder._se_v1("").intern(), maxCount);
        editor.putString(StringDecoder._se_v1("").intern(), signature);
        editor.putInt(StringDecoder._se_v1("").intern(), showCount);
        editor.commit();
    }

    /**
     * matches.
     *
     * @param packageName input packageName
     * @param maxCount max count
     * @param signsha256 signature
     * @return result: packageName && maxCount && signature match and showCount does not exceed maxCount
     */
    public boolean matches(String packageName, int maxCount, String signsha256) {
        if (packageName == null || signsha256 == null) {
            return false;
        }

        return this.packageName != null && this.packageName.equals(packageName) && this.maxCount == maxCount
            && this.signature != null && this.signature.equals(signsha256) && this.showCount <= this.maxCount;
    }
}
