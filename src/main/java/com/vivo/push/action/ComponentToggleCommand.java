/*
 * Applies a status command to the app's own components. The status field chooses whether the first
 * matching push service is disabled, enabled or reset to its manifest default, and the code field
 * does the same for the first matching broadcast receiver. Both components are found by querying
 * the package manager with intents limited to this package. Each change is made only when the
 * current enabled state differs from the target, so a repeated command changes nothing and only
 * logs. The two public static service helpers report whether they changed anything, while the
 * receiver branches share the private query helper and its fallback action.
 */
package com.vivo.push.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandTask;
import com.vivo.push.sdk.PushSdk;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.command.StatusCommand;

import java.util.List;

final class ComponentToggleCommand extends CommandTask {
    public ComponentToggleCommand(Command command) {
        super(command);
    }

    @Override
    public final void execute(Command command) {
        String processName = PackageUtils.getProcessName(this.context);
        // Component states are only switched outside the main process
        if (this.context.getPackageName().equals(processName)) {
            return;
        }
        // The cast happens only after the process check, so in the main process a command of any
        // type returns quietly; in any other process a command that is not a StatusCommand throws
        // ClassCastException.
        StatusCommand statusCommand = (StatusCommand) command;
        int status = statusCommand.getStatus();
        int code = statusCommand.getCode();
        String params = new StringBuilder(StringDecoder.decode("").intern()).append(status)
                .append(StringDecoder.decode("").intern()).append(code).toString();
        // One tag is reused for every log message written in this method.
        String tag = StringDecoder.decode("").intern();
        Logger.d(tag, params);
        // Shared by status 0 and code 0 for the case where the component is already in its default
        // state.
        String alreadySetMessage = StringDecoder.decode("").intern();
        // Values follow the PackageManager enabled states: 2 disables, 1 enables and 0 returns the
        // service to the state declared in the manifest. Any other status leaves the service
        // untouched, and processing goes on to the code field.
        if (status == 2) {
            disableService(this.context);
        } else if (status == 1) {
            enableService(this.context);
        } else if (status == 0) {
            Context context = this.context;
            Intent intent = new Intent(StringDecoder.decode("").intern());
            intent.setPackage(context.getPackageName());
            // Flags 576 are GET_DISABLED_COMPONENTS plus GET_RESOLVED_FILTER, so a service that is
            // currently disabled is still returned and can be reset; the two helpers below use the
            // same flags for the same reason.
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
            if (queryIntentServices == null || queryIntentServices.size() <= 0) {
                Logger.error(tag, StringDecoder.decode("").intern());
            } else {
                PackageManager packageManager = context.getPackageManager();
                // Only the first match is changed; other services answering the same action keep
                // their state.
                ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
                if (packageManager.getComponentEnabledSetting(componentName) != 0) {
                    // Flag 1 is DONT_KILL_APP, so the running app is not killed when the component
                    // state changes.
                    packageManager.setComponentEnabledSetting(componentName, 0, 1);
                    Logger.d(tag, StringDecoder.decode("").intern());
                } else {
                    Logger.d(tag, alreadySetMessage);
                }
            }
        }
        // The receiver branch runs after the service branch whatever that branch did; codes
        // outside 0 to 2 change nothing.
        if (code == 2) {
            Context context = this.context;
            List<ResolveInfo> receivers = queryReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                Logger.error(tag, StringDecoder.decode("").intern());
            } else {
                String receiverName = receivers.get(0).activityInfo.name;
                String message;
                // An empty class name skips the change and only logs, and the onReceiverDisabled
                // call below still follows.
                if (TextUtils.isEmpty(receiverName)) {
                    message = StringDecoder.decode("").intern();
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, receiverName);
                    if (packageManager.getComponentEnabledSetting(componentName) != 2) {
                        packageManager.setComponentEnabledSetting(componentName, 2, 1);
                        message = StringDecoder.decode("").intern();
                    } else {
                        message = StringDecoder.decode("").intern();
                    }
                }
                Logger.d(tag, message);
            }
            // Reached whenever code is 2, including when no receiver was found or the receiver was
            // already disabled.
            PushSdk.getInstance().onReceiverDisabled();
        } else if (code == 1) {
            Context context = this.context;
            List<ResolveInfo> receivers = queryReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                Logger.error(tag, StringDecoder.decode("").intern());
            } else {
                String receiverName = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(receiverName)) {
                    Logger.d(tag, StringDecoder.decode("").intern());
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, receiverName);
                    // Same pattern as the other branches: write the new state only when it
                    // differs, e.g. a receiver already enabled just logs.
                    if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                        packageManager.setComponentEnabledSetting(componentName, 1, 1);
                        Logger.d(tag, StringDecoder.decode("").intern());
                    } else {
                        Logger.d(tag, StringDecoder.decode("").intern());
                    }
                }
            }
        } else if (code == 0) {
            Context context = this.context;
            List<ResolveInfo> receivers = queryReceivers(context);
            if (receivers == null || receivers.size() <= 0) {
                Logger.error(tag, StringDecoder.decode("").intern());
            } else {
                String receiverName = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(receiverName)) {
                    Logger.d(tag, StringDecoder.decode("").intern());
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, receiverName);
                    if (packageManager.getComponentEnabledSetting(componentName) != 0) {
                        packageManager.setComponentEnabledSetting(componentName, 0, 1);
                        Logger.d(tag, StringDecoder.decode("").intern());
                    } else {
                        Logger.d(tag, alreadySetMessage);
                    }
                }
            }
        }
    }

    /**
     * Returns this package's receivers for the primary action, or for the fallback action when the
     * first query throws or finds none. The result may be null, so every caller checks for null as
     * well as for size.
     */
    private static List<ResolveInfo> queryReceivers(Context context) {
        Intent intent = new Intent(StringDecoder.decode("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = null;
        try {
            list = context.getPackageManager().queryBroadcastReceivers(intent, 576);
        } catch (Exception e) {
        }
        // Fall back to the second action when nothing answers the first
        if (list == null || list.size() <= 0) {
            Intent intent2 = new Intent(StringDecoder.decode("").intern());
            intent2.setPackage(context.getPackageName());
            try {
                return context.getPackageManager().queryBroadcastReceivers(intent2, 576);
            } catch (Exception e) {
                // If the fallback query throws, the first result is returned, which at this point
                // is null or empty.
                return list;
            }
        }
        return list;
    }

    /**
     * Returns true only when the state was actually switched to disabled. False means either that
     * no matching service exists or that it was already disabled.
     */
    public static boolean disableService(Context context) {
        Intent intent = new Intent(StringDecoder.decode("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = StringDecoder.decode("").intern();
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            Logger.error(tag, StringDecoder.decode("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(componentName) != 2) {
            packageManager.setComponentEnabledSetting(componentName, 2, 1);
            Logger.d(tag, StringDecoder.decode("").intern());
            return true;
        }
        Logger.d(tag, StringDecoder.decode("").intern());
        return false;
    }

    /**
     * Mirror of disableService with target state 1; returns true only when the service was
     * actually switched to enabled.
     */
    public static boolean enableService(Context context) {
        Intent intent = new Intent(StringDecoder.decode("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = StringDecoder.decode("").intern();
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            Logger.error(tag, StringDecoder.decode("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, queryIntentServices.get(0).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(componentName) != 1) {
            packageManager.setComponentEnabledSetting(componentName, 1, 1);
            Logger.d(tag, StringDecoder.decode("").intern());
            return true;
        }
        Logger.d(tag, StringDecoder.decode("").intern());
        return false;
    }
}
