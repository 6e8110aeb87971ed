/*
 * Handles a request to withdraw a shown notification. When signature checking is enabled and the
 * command's text and content fail verification against this app's package signature, it sends a
 * 1021 command carrying the message id and, if available, app info, and leaves the notification in
 * place. Otherwise it cancels the notification by the command's value, logs the outcome, and
 * reports event 1031 on success.
 */
package com.vivo.push.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushManager;
import com.vivo.push.command.ExtraMapCommand;
import com.vivo.push.command.LongValueCommand;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.StatsReporter;

import java.util.HashMap;

/**
 * 收回通知的处理
 */
final class RepealNotifyTask extends BasePushCommand {
    public RepealNotifyTask(Command pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(Command command) {
        LongValueCommand notifyCommand = (LongValueCommand) command;
        boolean isNotifyForeground = PushManager.getInstance().isSignatureCheckEnabled();

        String logTag = StringDecoder.decode("").intern();
        // 校验未通过时只上报，不撤回通知
        if (isNotifyForeground && !verifySignature(AppUtils.getPackageSignature(context), notifyCommand.getValueText(), notifyCommand.getContent())) {
            Logger.log(logTag, StringDecoder.decode("").intern());
            ExtraMapCommand extraMapCommand = new ExtraMapCommand(1021L);
            HashMap<String, String> map = new HashMap<String, String>();
            // The message id is sent as its decimal string.
            String ts = String.valueOf(notifyCommand.getMessageId());
            map.put(StringDecoder.decode("").intern(), ts);
            String pkgName = AppUtils.getAppInfo(this.context, this.context.getPackageName());
            // The app info entry is added only when the lookup returned non-empty text.
            if (!TextUtils.isEmpty(pkgName)) {
                map.put(StringDecoder.decode("").intern(), pkgName);
            }
            extraMapCommand.setExtras(map);
            PushManager.getInstance().sendCommand(extraMapCommand);
        } else {
            // The command's long value serves as the notification id to cancel.
            boolean cancelResult = NotifyAdapterUtil.repealNotifyById(this.context, notifyCommand.getValue());
            Logger.log(logTag, StringDecoder.decode("").intern() + notifyCommand.getValue() + StringDecoder.decode("").intern() + cancelResult);
            if (cancelResult) {
                Logger.logInfo(this.context, StringDecoder.decode("").intern() + notifyCommand.getValue());
                // Only a successful cancel is reported; a failed one is just logged.
                StatsReporter.reportEvent(context, notifyCommand.getValue(), 1031L);
            } else {
                Logger.log(logTag, StringDecoder.decode("").intern() + notifyCommand.getValue());
                Logger.logError(this.context, StringDecoder.decode("").intern() + notifyCommand.getValue());
            }
        }

    }
}
