package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.dispatch.PushDispatcher;
import com.vivo.push.util.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The client's state: the push service package that commands go to, the topics and aliases that the service
 * confirmed, and the result code of each request.
 */
public final class PushManager {
    public static final String PREFS = "vivo_push_manager";
    public static final String KEY_TOPICS = "topics";
    public static final String KEY_ALIASES = "aliases";
    public static final String KEY_RESULT_PREFIX = "result_";

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String servicePackage;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Called with each command that arrives: its sender is the push service that later commands go to. */
    public final synchronized void init(Context context, String servicePackage) {
        this.context = context.getApplicationContext();
        if (!TextUtils.isEmpty(servicePackage) && !servicePackage.equals(this.context.getPackageName())) {
            this.servicePackage = servicePackage;
        }
    }

    public final Context getContext() {
        return this.context;
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public final boolean isSignatureCheckEnabled() {
        return ClientConfigManagerImpl.getInstance(this.context).isCheckSignature();
    }

    public final boolean isPushEnabled() {
        return ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
    }

    public final void sendCommand(Command command) {
        PushDispatcher.launchPushService(this.context, command, this.servicePackage);
    }

    public final void notifyResult(String requestId, int code) {
        prefs().edit().putInt(KEY_RESULT_PREFIX + requestId, code).apply();
    }

    public final void updateFirstPrefixItems(List<String> topics) {
        addAll(KEY_TOPICS, topics);
    }

    public final void updateSecondPrefixItems(List<String> aliases) {
        addAll(KEY_ALIASES, aliases);
    }

    private synchronized void addAll(String key, List<String> items) {
        Set<String> all = new HashSet<>(prefs().getStringSet(key, new HashSet<String>()));
        all.addAll(items);
        prefs().edit().putStringSet(key, all).apply();
    }

    public final void onDebugEnabled() {
        Logger.info("PushManager", "debug on: service " + this.servicePackage + ", topics "
                + prefs().getStringSet(KEY_TOPICS, null) + ", aliases " + prefs().getStringSet(KEY_ALIASES, null));
    }

    /** The push service's version code, -1 while it is unknown or not installed. */
    public final long getServiceVersionCode() {
        try {
            return this.context.getPackageManager().getPackageInfo(this.servicePackage, 0).versionCode;
        } catch (Exception e) {
            return -1L;
        }
    }
}
