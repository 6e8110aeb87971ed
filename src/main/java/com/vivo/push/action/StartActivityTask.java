/*
 * Runnable that brings the app forward after a type-1 notification click; ClickActionHandler
 * starts it on its own thread. It first scans up to 100 running tasks for one whose top activity
 * belongs to this app, and restarts that activity. If none is found, or the lookup throws, it
 * starts the package's launch intent instead. On either path the click params are copied onto the
 * intent as extras through ClickActionHandler.applyParams.
 */
package com.vivo.push.action;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.Logger;

import java.util.List;
import java.util.Map;

final class StartActivityTask implements Runnable {
    public final ClickActionHandler owner;
    public final Context context;
    public final Map params;

    public StartActivityTask(ClickActionHandler clickActionHandler, Context context, Map map) {
        this.owner = clickActionHandler;
        this.context = context;
        this.params = map;
    }

    @Override
    public final void run() {
        String tag = StringDecoder.decode("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decode("").intern());
        try {
            // Bring the app's own running task to the front if there is one
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks != null) {
                for (ActivityManager.RunningTaskInfo next : runningTasks) {
                    ComponentName componentName = next.topActivity;
                    if (componentName.getPackageName().equals(packageName)) {
                        Logger.debug(tag, new StringBuilder(StringDecoder.decode("").intern()).append(componentName.getClassName()).toString());
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        // NEW_TASK plus CLEAR_TOP (335544320) brings the found activity to the
                        // front and clears the activities above it in its task.
                        intent.setFlags(335544320);
                        ClickActionHandler.applyParams(intent, this.params);
                        this.context.startActivity(intent);
                        // Returning here keeps the launcher fallback below from starting a second
                        // activity.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // An exception while listing or starting is logged, and control falls through to the
            // launch intent.
            Logger.error(tag, StringDecoder.decode("").intern(), e);
        }
        // Otherwise fall back to the launcher activity
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (launchIntentForPackage != null) {
            // Only FLAG_ACTIVITY_NEW_TASK is set here, so the launcher activity starts without
            // clearing any task.
            launchIntentForPackage.setFlags(268435456);
            ClickActionHandler.applyParams(launchIntentForPackage, this.params);
            this.context.startActivity(launchIntentForPackage);
            return;
        }
        // The package has no launch intent, so nothing is started and only the error is logged.
        Logger.error(tag, StringDecoder.decode("").intern());
    }
}
