/*
 * Checks a received command and forwards it to the package named by the stored push model. Types
 * 2002 to 2005 are checked first. A missing or disabled model reports 1005 and falls through to
 * the later checks, while a nonzero error code reports that code and stops. Types 2009 and 2011
 * refresh the logger's debug flag from client config. After the switch, a missing model ends with
 * a log, and a disabled model reports 1004 and has a PingCommand sent in place of the original.
 */
package com.vivo.push.action;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandTask;
import com.vivo.push.PushManager;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.BaseCommand;
import com.vivo.push.command.IntCommand;
import com.vivo.push.command.PingCommand;
import com.vivo.push.dispatch.PushDispatcher;
import com.vivo.push.model.PushModel;
import com.vivo.push.util.ClearHelper;
import com.vivo.push.util.ErrorUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;

/**
 * 消息分发处理
 */
final class CommandDispatchTask extends CommandTask {
    public CommandDispatchTask(Command pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(Command command) {
        Context context = this.context;
        String logPrefix = StringDecoder.decode("").intern();
        String logTag = StringDecoder.decode("").intern();

        // Without a context nothing can be resolved or sent, so the command is only logged.
        if (context == null) {
            Logger.log(logTag, logPrefix + command + StringDecoder.decode("").intern());
            return;
        }
        if (command == null) {
            Logger.log(logTag, StringDecoder.decode("").intern());
            return;
        }
        PushModel pushModel = PackageUtils.getPushModel(context);
        switch (command.getCommandType()) {
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                // This uses break, not return. A null model then reaches the null check below and
                // returns, while a disabled model gets a second report of 1004 there, so one
                // command yields both 1005 and 1004.
                if (pushModel == null || pushModel.isDisabled()) {
                    PushManager.getInstance().notifyResult(((BaseCommand) command).getAlias(), 1005);
                    break;
                } else {
                    // Only a nonzero code stops dispatch here; zero continues to the forwarding
                    // below.
                    int errorCode = ErrorUtils.getErrorCode((BaseCommand) command);
                    if (errorCode != 0) {
                        PushManager.getInstance().notifyResult(((BaseCommand) command).getAlias(), errorCode);
                        return;
                    }
                    break;
                }
            case 2009:
                // The debug flag is set before the check below reads it, so the clearing runs only
                // when config now reports debug.
                Logger.setDebugMode(ClientConfigManagerImpl.getInstance(context).isDebug());
                if (Logger.isDebugMode()) {
                    PushManager.getInstance().onDebugEnabled();
                    // Two separate helpers are each initialised with their own decoded key and
                    // cleared in turn.
                    ClearHelper clearHelper = new ClearHelper();
                    clearHelper.init(context, StringDecoder.decode("").intern());
                    clearHelper.clear();

                    clearHelper = new ClearHelper();
                    clearHelper.init(context, StringDecoder.decode("").intern());
                    clearHelper.clear();

                    // Push config is cleared only when push is currently not enabled.
                    if (!PushManager.getInstance().isPushEnabled()) {
                        ClientConfigManagerImpl.getInstance(context).clearPush();
                    }
                }
                break;
            case 2011:
                // For 2011 the command's int value is passed to the config lookup to decide the
                // debug flag.
                Logger.setDebugMode(ClientConfigManagerImpl.getInstance(context).isDebug(((IntCommand) command).getValue()));
                break;
            default:
                break;
        }
        if (pushModel == null) {
            Logger.log(logTag, logPrefix + command + StringDecoder.decode("").intern());
            return;
        }
        String targetPackage = pushModel.getPackageName();
        // 目标应用已被禁用时，上报后改为分发空命令
        if (pushModel.isDisabled()) {
            // The cast to BaseCommand can throw for other command types. The catch keeps the
            // substitute dispatch going.
            try {
                PushManager.getInstance().notifyResult(((BaseCommand) command).getAlias(), 1004);
            } catch (Exception e) {
                e.printStackTrace();
            }
            command = new PingCommand();
            Logger.log(logTag, logPrefix + command + StringDecoder.decode("").intern());
        }
        // Either the original command or its PingCommand replacement is sent.
        PushDispatcher.sendToPackage(this.context, targetPackage, command);
    }
}
