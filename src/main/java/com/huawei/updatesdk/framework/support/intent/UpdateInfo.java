/*
 * Wraps an Intent that may be null and reads its extras and action with fallbacks. Each getter
 * returns a default when there is no Intent. The typed getters also log an error and fall back
 * when reading the extra throws.
 */
package com.huawei.updatesdk.framework.support.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.log.ErrorLogger;

public final class UpdateInfo {

    public static UpdateInfo wrap(Intent intent) {
        return new UpdateInfo(intent);
    }

    private Intent intent;

    private UpdateInfo(Intent intent) {
        this.intent = intent;
    }

    public Bundle getExtras() {
        // With no Intent this returns null, not an empty Bundle.
        return hasIntent() ? this.intent.getExtras() : null;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }

    public int getInt(String key, int defaultValue) {
        if (this.hasIntent()) {
            try {
                // If the read throws, the assignment never happens, so the caller's default is
                // returned.
                defaultValue = this.intent.getIntExtra(key, defaultValue);
            } catch (Exception e) {
                ErrorLogger.logError((StringDecoder.decode("")).intern(),
                        (StringDecoder.decode("")).intern());
            }
        }

        return defaultValue;
    }

    /**
     * The int default is widened to long, so a default outside the int range cannot be passed.
     */
    public long getLong(String key, int defaultValue) {
        if (this.hasIntent()) {
            try {
                return this.intent.getLongExtra(key, (long) defaultValue);
            } catch (Exception e) {
                ErrorLogger.logError("", (StringDecoder.decode("")).intern());
            }
        }

        return (long) defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (this.hasIntent()) {
            try {
                defaultValue = this.intent.getBooleanExtra(key, defaultValue);
            } catch (Exception e) {
                ErrorLogger.logError((StringDecoder.decode("")).intern(),
                        (StringDecoder.decode("")).intern());
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public String getString(String key) {
        // "" only covers the cases with no Intent or a failed read. getStringExtra returns null
        // for a missing key, so null can still be returned.
        String value = "";
        if (this.hasIntent()) {
            try {
                value = this.intent.getStringExtra(key);
            } catch (Exception e) {
                ErrorLogger.logError((StringDecoder.decode("")).intern(),
                        (StringDecoder.decode("")).intern());
            }
        }

        return value;
    }

    public String getAction() {
        // A null action is mapped to "", so callers never get null here.
        String result = "";
        if (this.hasIntent()) {
            String action = this.intent.getAction();
            if (action != null) {
                result = action;
            }
        }

        return result;
    }
}
