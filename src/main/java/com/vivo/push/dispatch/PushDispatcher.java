/*
 * Delivers a Command to a target package by starting a service there, or by sending a broadcast if
 * that fails. launchPushService checks the target, builds an Intent that carries the command and
 * the push configuration, and passes it to startServiceOrBroadcast. sendToPackage first tries a
 * PushChannel. It falls back to the same Intent path when the channel is unavailable, when the
 * current package equals a decoded name, or when the channel send fails. For targets other than
 * the push service package, launchPushService only sends when hasBroadcastReceiver finds a
 * matching receiver.
 */
package com.vivo.push.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushChannel;
import com.vivo.push.Command;
import com.vivo.push.config.PushConfigManager;
import com.vivo.push.util.ContextValueProvider;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.MessageUtils;

import java.util.List;

public final class PushDispatcher {
    /**
     * Errors never reach the caller, because the catch below logs them. If the target is neither
     * the push service package nor has a matching receiver, nothing is sent and nothing is logged.
     */
    public static void launchPushService(Context context, Command command, String targetPkgName) {
        String key = StringDecoder._se_v1("").intern();
        String errorMessage = StringDecoder._se_v1("").intern();
        try {
            boolean isSelf = PackageUtils.isPushServicePackage(context, targetPkgName);
            String pushAction;
            if (isSelf) {
                pushAction = StringDecoder._se_v1("").intern();
            } else {
                pushAction = StringDecoder._se_v1("").intern();
            }
            // An empty target is logged to the context and then thrown into the local catch, so it
            // is logged twice.
            if (TextUtils.isEmpty(targetPkgName)) {
                Logger.logToContext(context, errorMessage);
                throw new Exception(errorMessage);
            } else if (isSelf || hasBroadcastReceiver(context, pushAction, targetPkgName)) {
                // The command defaults to the caller's package before fillIntent copies its fields
                // into the Intent.
                if (TextUtils.isEmpty(command.getPackageName())) {
                    command.setPackageName(context.getPackageName());
                }
                Intent intent = new Intent();
                intent.setFlags(1048576);
                // The action is only set when the decoded action is non-empty; the explicit
                // package and class name still address the Intent.
                if (!TextUtils.isEmpty(pushAction)) {
                    intent.setAction(pushAction);
                }
                intent.setPackage(targetPkgName);
                // The receiving class depends on isSelf, just like the action chosen above.
                intent.setClassName(targetPkgName, isSelf ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
                intent.putExtra(StringDecoder._se_v1("").intern(), ContextValueProvider.getInstance(context).get(key));
                command.fillIntent(intent);
                intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                intent.putExtra(StringDecoder._se_v1("").intern(), PushConfigManager.getInstance(context).getConfig().get(key));
                // The whole configuration map is serialized into a single extra.
                intent.putExtra(StringDecoder._se_v1("").intern(), MessageUtils.serialize(PushConfigManager.getInstance(context).getConfig().getAll()));
                startServiceOrBroadcast(context, intent);
            }
        } catch (Exception e) {
            Logger.logException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
    }

    public static void sendToPackage(Context context, String packageName, Command command) {
        boolean isPreClient = command.isPreClient();
        String channelTarget = isPreClient ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        PushChannel pushChannel = PushChannel.get(context, channelTarget);
        boolean isInPushSdk = pushChannel.isAvailable();
        if (TextUtils.isEmpty(command.getPackageName())) {
            command.setPackageName(context.getPackageName());
        }
        String tag = StringDecoder._se_v1("").intern();
        // A successful channel send ends the method. A failed send is logged and then falls
        // through to the Intent path, so the command is delivered once, by only one of the two
        // routes.
        if (isInPushSdk && !StringDecoder._se_v1("").intern().equals(context.getPackageName())) {
            PushCommand pushCommand = new PushCommand(command.getPackageName(), packageName, new Bundle());
            command.fillCommand(pushCommand);
            if (pushChannel.send(pushCommand.getPayload())) {
                return;
            }
            String msg = StringDecoder._se_v1("").intern();
            Logger.logInfo(tag, msg);
            Logger.logToContext(context, msg);
        }
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(packageName);
        intent.setClassName(packageName, isPreClient ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
        command.fillIntent(intent);
        // Here failures are logged with this method's tag; the command is not retried.
        try {
            startServiceOrBroadcast(context, intent);
        } catch (Exception e) {
            Logger.logException(tag, StringDecoder._se_v1("").intern(), e);
        }
    }

    private static void startServiceOrBroadcast(Context context, Intent intent) throws Exception {
        String tag = StringDecoder._se_v1("").intern();
        // A null context is thrown to the caller; both public callers catch and log it.
        if (context == null) {
            Logger.logError(tag, StringDecoder._se_v1("").intern());
            throw new Exception(StringDecoder._se_v1("").intern());
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Falls back to a broadcast when the service cannot be started
            Logger.logException(tag, StringDecoder._se_v1("").intern(), e);
            // Clearing the component stops the broadcast from naming the service class. The
            // package set by the caller still limits delivery to that package.
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }

    private static boolean hasBroadcastReceiver(Context context, String action, String packageName) {
        String tag = StringDecoder._se_v1("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        try {
            // 576 = GET_RESOLVED_FILTER | GET_DISABLED_COMPONENTS
            List<ResolveInfo> resolves = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            // A null or empty list counts as no receiver, and so does any exception from the
            // package manager below.
            if (resolves == null || resolves.size() <= 0) {
                Logger.logInfo(tag, StringDecoder._se_v1("").intern() + action + StringDecoder._se_v1("").intern() + packageName);
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.logInfo(tag, StringDecoder._se_v1("").intern());
            return false;
        }
    }
}
