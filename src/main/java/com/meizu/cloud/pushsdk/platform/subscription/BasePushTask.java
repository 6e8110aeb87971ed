/*
 * Runs one push request either through an installed push service or by querying status directly,
 * and reports the outcome through subclass hooks. execute hands process to the executor when one
 * is given, else runs it inline. process first checks isValid. If a service answers the lookup
 * action, it may deliver a fallback status and then starts the subclass's intents in that service.
 * Otherwise it asks queryStatus and decides by type, package and code whether to call
 * handleStatus. findServiceName must run before startService and isForeignPackage, because it
 * records the servicePackage that both read.
 */
package com.meizu.cloud.pushsdk.platform.subscription;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushCompletionHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * T is the status type shared by queryStatus, createFallbackStatus, createInvalidStatus and
 * handleStatus; subclasses decide validity, intents and delivery.
 */
public abstract class BasePushTask<T extends BasicPushStatus> {

    public String alias;
    public String userId;
    public String appId;
    public final Context context;
    public final PushApiClient sender;
    /**
     * enabled and checkPackage both start true; isServiceAvailable needs both, and checkPackage
     * false also makes isForeignPackage false.
     */
    public boolean enabled;
    public boolean checkPackage;
    private ScheduledExecutorService executor;
    /**
     * Package of the service chosen by the last successful lookup; it stays null until one is
     * found and is not cleared when a later lookup finds nothing.
     */
    private String servicePackage = null;

    public BasePushTask(Context context, String appId, String userId, PushApiClient sender,
                        ScheduledExecutorService executor) {
        enabled = true;
        checkPackage = true;
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.userId = userId;
        this.sender = sender;
    }

    public abstract int getType();

    /**
     * A service in a fixed preferred package wins, else the first resolved service. Returns its
     * class name, or null for an empty action or no match, and records the chosen package in
     * servicePackage.
     */
    public String findServiceName(Context context, String action) {
        String serviceClassName = null;
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, 0);
            if (resolveInfos != null) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    String packageName = resolveInfo.serviceInfo.packageName;
                    if (StringDecoder._se_v1("").intern().equals(packageName)) {
                        this.servicePackage = resolveInfo.serviceInfo.packageName;
                        serviceClassName = resolveInfo.serviceInfo.name;
                        break;
                    }
                }
                // Reached when no preferred match was found; an empty list leaves both the result
                // and servicePackage unchanged.
                if (TextUtils.isEmpty(serviceClassName) && resolveInfos.size() > 0) {
                    this.servicePackage = resolveInfos.get(0).serviceInfo.packageName;
                    serviceClassName = resolveInfos.get(0).serviceInfo.name;
                }

            }
        }

        String statusMsg = StringDecoder._se_v1("").intern() + servicePackage;
        DebugLogger.i(StringDecoder._se_v1("").intern(), statusMsg);
        return serviceClassName;
    }

    /**
     * The package and a fixed action overwrite whatever the subclass set; any exception from
     * startService is logged and swallowed, so process goes on to the remaining intents.
     */
    public void startService(Intent intent) {
        try {
            intent.setPackage(servicePackage);
            intent.setAction(StringDecoder._se_v1("").intern());
            context.startService(intent);
        } catch (Exception e) {
            String statusMsg = StringDecoder._se_v1("").intern() + e.getMessage();
            DebugLogger.e(StringDecoder._se_v1("").intern(), statusMsg);
        }
    }

    public abstract void handleStatus(T status);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract boolean isValid();

    public abstract T createInvalidStatus();

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public abstract Intent createIntent();

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * By default there are no extra intents, so process starts only the one from createIntent.
     */
    public Intent[] createExtraIntents() {
        return null;
    }

    public abstract T queryStatus();

    public abstract T createFallbackStatus();

    /**
     * The lookup runs only when checkPackage and enabled are both true, so with either false this
     * returns false without touching servicePackage.
     */
    public boolean isServiceAvailable() {
        if (checkPackage && enabled && !TextUtils.isEmpty(findServiceName(context,
                StringDecoder._se_v1("").intern()))) {
            return true;
        }

        return false;
    }

    /**
     * Types 2 and 32 skip the fallback status on the service path and may end early on a fixed
     * code on the query path.
     */
    public boolean isSpecialType() {
        if (2 == getType() || 32 == getType()) {
            return true;
        }

        return false;
    }

    /**
     * With an executor the result of process is dropped and true is returned at once; without one
     * the caller gets process's own result.
     */
    public boolean execute() {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    process();
                }
            });
            return true;
        } else {
            return process();
        }

    }

    /**
     * Returns true unless a status was produced whose code isRetryableStatus accepts; a special
     * type on the service path produces no status and so returns true.
     */
    public boolean process() {
        T status = null;
        String tag = StringDecoder._se_v1("").intern();
        String statusMsg;

        if (!isValid()) {
            statusMsg = StringDecoder._se_v1("").intern();
            DebugLogger.e(tag, statusMsg);

            status = createInvalidStatus();
            handleStatus(status);
        } else if (isServiceAvailable()) {
            statusMsg = StringDecoder._se_v1("").intern();
            DebugLogger.i(tag, statusMsg);

            // For other types the fallback status is delivered before any intent starts; a null
            // fallback means nothing is delivered here.
            if (!isSpecialType()) {
                status = createFallbackStatus();
                if (status != null) {
                    statusMsg = StringDecoder._se_v1("").intern() + status;
                    DebugLogger.e(tag, statusMsg);
                    handleStatus(status);
                }
            }

            Intent controlIntent = createIntent();
            if (controlIntent != null) {
                startService(controlIntent);
            }
            Intent[] extraIntents = createExtraIntents();
            if (extraIntents != null) {
                statusMsg = StringDecoder._se_v1("").intern() + extraIntents.length;
                DebugLogger.e(tag, statusMsg);
                for (Intent extraIntent : extraIntents) {
                    startService(extraIntent);
                }
            }

            // Reached only on the service path, after every intent start was attempted.
            PushCompletionHelper.complete(context);
        } else {
            // No usable service, so the status comes straight from the subclass and the checks
            // below depend on type and package.
            status = queryStatus();
            statusMsg = StringDecoder._se_v1("").intern()
                    + status;
            DebugLogger.i(tag, statusMsg);

            if (status != null) {
                if (isSpecialType()) {
                    String code = status.getCode();
                    if (StringDecoder._se_v1("").intern().equals(code)) {
                        // This early return skips handleStatus and the final code check.
                        return true;
                    }
                }

                // When enabled is false the lookup never ran, so servicePackage may still be null,
                // and with checkPackage set this is then true and the status is delivered whatever
                // its code.
                if (isForeignPackage()) {
                    statusMsg = StringDecoder._se_v1("").intern();
                    DebugLogger.e(tag, statusMsg);
                    handleStatus(status);
                } else {
                    String code = status.getCode();
                    // An empty code is replaced by a fixed default so the parse below has a value,
                    // while statusCode keeps the raw code for the exact match.
                    if (TextUtils.isEmpty(code)) {
                        code = StringDecoder._se_v1("").intern();
                    }
                    String statusCode = status.getCode();
                    if (StringDecoder._se_v1("").intern().equals(statusCode)) {
                        handleStatus(status);
                    }

                    int c = Integer.valueOf(code);
                    // Example: code 150000 lies in 110000..200000 and is delivered; code 500 is
                    // not.
                    if (isRangeCode(c)) {
                        statusMsg = StringDecoder._se_v1("").intern() + c
                                + StringDecoder._se_v1("").intern() + status.getMessage();
                        DebugLogger.e(tag, statusMsg);
                        handleStatus(status);
                    }
                }

            }
        }

        if (status != null) {
            statusMsg = StringDecoder._se_v1("").intern() + status.getCode();
            DebugLogger.e(tag, statusMsg);
            // Example: code 500 makes this return false, code 110001 makes it return true.
            return !this.isRetryableStatus(status);
        }

        return true;
    }

    private boolean isRangeCode(int c) {
        return c >= 110000 && c <= 200000;
    }

    private boolean isForeignPackage() {
        return checkPackage && !context.getPackageName().equals(servicePackage);
    }

    /**
     * Both ranges exclude their ends, so 200, 600, 1000 and 2000 fall outside while 0 counts; the
     * code must parse as an int.
     */
    private boolean isRetryableStatus(T status) {
        int code = Integer.valueOf(status.getCode());
        if ((code > 200 && code < 600) || (code > 1000 && code < 2000) || code == 0) {
            return true;
        }

        return false;
    }

}
