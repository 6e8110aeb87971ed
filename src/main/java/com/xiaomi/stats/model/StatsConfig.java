/*
 * Holds the statistics upload settings: a master switch, an app id, a byte limit, and on/off flags
 * plus intervals for event and session uploads. A Builder collects values, using -1 to mean unset.
 * build passes the Builder to the private constructor, which keeps each default unless the Builder
 * supplied a value. toString renders every field as one string.
 */
package com.xiaomi.stats.model;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.PushClientPrefs;

public final class StatsConfig {
    private String appId;
    public long maxBytes = 1048576L;
    public boolean enabled = true;
    public boolean eventEnabled = false;
    public boolean sessionEnabled = false;
    public long eventInterval = 86400;
    public long sessionInterval = 86400;

    private StatsConfig(Context context, Builder builder) {
        // Both 1 and the unset -1 give true, so only an explicit 0 turns statistics off.
        this.enabled = builder.enabledState == 0 ? false : true;
        // A null or empty builder app id falls back to the app id stored in the preferences for
        // this context.
        this.appId = TextUtils.isEmpty(builder.appId) ? PushClientPrefs.getAppId(context) : builder.appId;
        // Any negative value keeps the default, while 0 is accepted as given.
        if (builder.maxBytes > -1) {
            this.maxBytes = builder.maxBytes;
        }
        if (builder.eventInterval > -1) {
            this.eventInterval = builder.eventInterval;
        }
        if (builder.sessionInterval > -1) {
            this.sessionInterval = builder.sessionInterval;
        }
        // Only an explicit 1 turns event upload on, so unset -1 and 0 both leave it off, unlike
        // the enabled flag above.
        this.eventEnabled = builder.eventEnabled == 0 || builder.eventEnabled != 1 ? false : true;
        this.sessionEnabled = !(builder.sessionEnabled == 0 || builder.sessionEnabled != 1) ? true : false;
    }

    private StatsConfig() {
    }

    public static final class Builder {
        /**
         * Callers set these public fields directly. The int flags have three states: -1 unset, 0
         * off, 1 on.
         */
        public String appId = null;
        public long maxBytes = -1;
        public long eventInterval = -1;
        public long sessionInterval = -1;
        public int enabledState = -1;
        public int eventEnabled = -1;
        public int sessionEnabled = -1;

        public final Builder setEnabled(boolean enabled) {
            this.enabledState = enabled ? 1 : 0;
            return this;
        }

        public final StatsConfig build(Context context) {
            return new StatsConfig(context, this);
        }

        public final Builder setEventEnabled(boolean eventEnabled) {
            this.eventEnabled = eventEnabled ? 1 : 0;
            return this;
        }

        public final Builder setSessionEnabled(boolean sessionEnabled) {
            this.sessionEnabled = sessionEnabled ? 1 : 0;
            return this;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(StringDecoder.decode("").intern()).append(this.enabled).append(StringDecoder.decode("").intern());
        sb.append(this.appId).append('\'');
        sb.append(StringDecoder.decode("").intern()).append(this.maxBytes);
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.eventEnabled);
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.sessionEnabled);
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.eventInterval);
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.sessionInterval).append('}');
        return sb.toString();
    }
}
