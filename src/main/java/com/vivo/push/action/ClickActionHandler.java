/*
 * Handles a click on a pushed notification. It turns the command's notification item into a
 * UPSNotificationMessage and acts only when the command names this app's own package. In that case
 * it cancels the app's notification, reports the click through PushManager, then acts on the skip
 * type. Type 1 reopens the app on a background StartActivityTask, 2 opens a URI with an accepted
 * prefix, 3 only notifies, and 4 starts an intent parsed from the skip content, limited to this
 * app's exported activities. Most paths end in postCallback, which hands the message to the
 * registered callback through TaskExecutor.
 */
package com.vivo.push.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.ExtraMapCommand;
import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NotificationUtils;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;
import java.util.Map;

final class ClickActionHandler extends BasePushCommand {
    public ClickActionHandler(Command pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(Command pushCommand) {
        // The cast assumes the command is a NotificationMessageCommand; any other type throws
        // ClassCastException here.
        NotificationMessageCommand notificationMessageCommand = (NotificationMessageCommand) pushCommand;
        InsideNotificationItem notificationItem = notificationMessageCommand.getNotificationItem();

        String tag = StringDecoder.decode("").intern();
        if (notificationItem == null) {
            Logger.debug(tag, StringDecoder.decode("").intern());
            return;
        }
        UPSNotificationMessage uPSNotificationMessage = NotificationUtils.toNotificationMessage(notificationItem);
        String title = notificationMessageCommand.getName();
        // The click is acted on only when the command's name equals this app's package name.
        // Otherwise everything below is skipped and only the error log at the end runs.
        boolean equals = this.context.getPackageName().equals(title);

        if (equals) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (equals) {
            // Builds command code 1030 with the message id and package name, plus the app name
            // when AppUtils returns one. It is sent through PushManager before any activity is
            // started.
            ExtraMapCommand extraMapCommand = new ExtraMapCommand(1030L);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            hashMap.put(StringDecoder.decode("").intern(), String.valueOf(notificationMessageCommand.getMsgId()));
            hashMap.put(StringDecoder.decode("").intern(), this.context.getPackageName());
            String appName = AppUtils.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appName)) {
                hashMap.put(StringDecoder.decode("").intern(), appName);
            }
            extraMapCommand.setExtras(hashMap);
            PushManager.getInstance().sendCommand(extraMapCommand);

            Logger.debug(tag, new StringBuilder(StringDecoder.decode("").intern()).append(uPSNotificationMessage.getSkipType()).append(StringDecoder.decode("").intern()).toString());

            // Cases 2 and 4 end differently. Case 2 breaks out and reaches the postCallback after
            // the switch, even when starting the activity fails. Case 4 returns early with no
            // callback when the target package is rejected or the activity is not exported.
            switch (uPSNotificationMessage.getSkipType()) {
                case 1:
                    Context context = this.context;
                    // The activity start runs on a new thread while postCallback is queued at
                    // once, so the callback may run before or after the app comes forward.
                    Map<String, String> params = uPSNotificationMessage.getParams();
                    (new Thread(new StartActivityTask(this, context, params))).start();
                    postCallback(uPSNotificationMessage);
                    return;
                case 2:
                    String skipContent = uPSNotificationMessage.getSkipContent();
                    // Only skip content that begins with one of the two accepted prefixes is
                    // parsed as a URI. Anything else is logged and never opened, but the callback
                    // still runs.
                    boolean startsWith = skipContent.startsWith(StringDecoder.decode("").intern());
                    boolean flag = startsWith;
                    if (!startsWith) {
                        flag = skipContent.startsWith(StringDecoder.decode("").intern());
                    }
                    if (flag) {
                        Uri parse = Uri.parse(skipContent);
                        Intent intent2 = new Intent(StringDecoder.decode("").intern(), parse);
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an
                        // activity from a non-activity context.
                        intent2.setFlags(268435456);
                        putParams(intent2, uPSNotificationMessage.getParams());
                        try {
                            this.context.startActivity(intent2);
                            break;
                        } catch (Exception e) {
                            Logger.error(tag, StringDecoder.decode("").intern().concat(String.valueOf(parse)));
                            break;
                        }
                    } else {
                        Logger.error(tag, StringDecoder.decode("").intern());
                        break;
                    }
                // Type 3 opens nothing and only notifies the callback.
                case 3:
                    postCallback(uPSNotificationMessage);
                    return;
                case 4:
                    String skipContent2 = uPSNotificationMessage.getSkipContent();
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, so the content is read as an intent
                        // URI that may name a package, component or selector.
                        Intent intent = Intent.parseUri(skipContent2, 1);
                        String str = intent.getPackage();
                        String separator = StringDecoder.decode("").intern();
                        // Only intents aimed at this app itself may be started
                        if (!TextUtils.isEmpty(str) && !this.context.getPackageName().equals(str)) {
                            Logger.error(tag, new StringBuilder(StringDecoder.decode("").intern()).append(this.context.getPackageName()).append(separator).append(intent.getPackage()).toString());
                            return;
                        }
                        // After the package check, an explicit component that points at another
                        // package is also rejected. An intent with no component passes.
                        String packageName = intent.getComponent() == null ? null : intent.getComponent().getPackageName();
                        if (TextUtils.isEmpty(packageName) || this.context.getPackageName().equals(packageName)) {
                            // Clearing the selector and pinning the package to this app keeps
                            // resolution inside the app, even if the URI carried its own selector.
                            intent.setSelector(null);
                            intent.setPackage(this.context.getPackageName());
                            // 335544320 is FLAG_ACTIVITY_NEW_TASK combined with
                            // FLAG_ACTIVITY_CLEAR_TOP.
                            intent.addFlags(335544320);
                            putParams(intent, uPSNotificationMessage.getParams());
                            // 65536 is PackageManager.MATCH_DEFAULT_ONLY. A resolved activity that
                            // is not exported is refused. A null result still reaches
                            // startActivity, and if that throws, the catch below handles it.
                            ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(this.context.getPackageManager(), 65536);
                            if (resolveActivityInfo != null && !resolveActivityInfo.exported) {
                                Logger.error(tag, new StringBuilder(StringDecoder.decode("").intern()).append(resolveActivityInfo.toString()).toString());
                                return;
                            } else {
                                this.context.startActivity(intent);
                            }
                        } else {
                            Logger.error(tag, new StringBuilder(StringDecoder.decode("").intern()).append(this.context.getPackageName()).append(separator).append(intent.getPackage()).toString());
                            return;
                        }
                    } catch (Exception e2) {
                        // Parse or start failures are logged with the raw skip content, then fall
                        // through to the callback.
                        Logger.error(tag, StringDecoder.decode("").intern().concat(String.valueOf(skipContent2)), e2);
                    }
                    postCallback(uPSNotificationMessage);
                    return;
                // Unknown skip types are logged and get no callback.
                default:
                    Logger.error(tag, new StringBuilder(StringDecoder.decode("").intern()).append(uPSNotificationMessage.getSkipType()).toString());
                    return;
            }
            postCallback(uPSNotificationMessage);
            return;
        }

        // Reached only when the command's name is not this app's package; the message and the
        // match result are logged.
        StringBuilder sb = new StringBuilder(StringDecoder.decode("").intern()).append(uPSNotificationMessage).append(StringDecoder.decode("").intern()).append(equals);
        Logger.error(tag, sb.toString());
    }

    /**
     * The null check runs inside the posted task, so the callback used is whichever one is set
     * when the task runs.
     */
    private void postCallback(final UPSNotificationMessage message) {
        TaskExecutor.post(new Runnable() {
            @Override
            public final void run() {
                if (ClickActionHandler.this.callback != null) {
                    ClickActionHandler.this.callback.onNotificationMessageClicked(ClickActionHandler.this.context, message);
                }
            }
        });
    }

    /**
     * Package-visible wrapper that lets StartActivityTask copy params onto its intents with the
     * same rules as putParams.
     */
    public static Intent applyParams(Intent intent, Map map) {
        return putParams(intent, map);
    }

    /**
     * Copies each entry as a string extra and returns the same intent. A null map or entry set
     * leaves the intent unchanged. Null entries and null keys are skipped, and null values are
     * stored as they are.
     */
    private static Intent putParams(Intent intent, Map<String, String> map) {
        if (!(map == null || map.entrySet() == null)) {
            for (Map.Entry<String, String> next : map.entrySet()) {
                if (!(next == null || next.getKey() == null)) {
                    intent.putExtra(next.getKey(), next.getValue());
                }
            }
        }
        return intent;
    }
}
