package com.vivo.push.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushManager2;
import com.vivo.push.command.ExtraMapCommand;
import com.vivo.push.command.NotifyCommand;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger2;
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
    public final void doTask(Command command) {
        NotifyCommand notifyCommand = (NotifyCommand) command;
        boolean isNotifyForeground = PushManager2.getInstance().shouldVerify();

        String logTag = StringDecoder.decode("").intern();
        // 校验未通过时只上报，不撤回通知
        if (isNotifyForeground && !checkSignature(AppUtils.getVerifyKey(context),notifyCommand.getTimestampText(),  notifyCommand.getSignature())) {
            Logger2.log(logTag, StringDecoder.decode("").intern());
            ExtraMapCommand extraMapCommand = new ExtraMapCommand(1021L);
            HashMap<String, String> map = new HashMap<String, String>();
            String ts = String.valueOf(notifyCommand.getMessageId());
            map.put(StringDecoder.decode("").intern(), ts);
            String pkgName = AppUtils.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(pkgName)) {
                map.put(StringDecoder.decode("").intern(), pkgName);
            }
            extraMapCommand.setExtras(map);
            PushManager2.getInstance().sendCommand(extraMapCommand);
        } else {
            boolean cancelResult = NotifyAdapterUtil.repealNotifyById(this.context, notifyCommand.getTimestamp());
            Logger2.log(logTag, StringDecoder.decode("").intern() + notifyCommand.getTimestamp() + StringDecoder.decode("").intern() + cancelResult);
            if (cancelResult) {
                Logger2.logInfo(this.context, StringDecoder.decode("").intern() + notifyCommand.getTimestamp());
                StatsReporter.reportEvent(context, notifyCommand.getTimestamp(), 1031L);
            } else {
                Logger2.log(logTag, StringDecoder.decode("").intern() + notifyCommand.getTimestamp());
                Logger2.logError(this.context, StringDecoder.decode("").intern() + notifyCommand.getTimestamp());
            }
        }

    }
}
