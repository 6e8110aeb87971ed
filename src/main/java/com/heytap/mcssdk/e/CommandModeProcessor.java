/*
 * Handles incoming command results. process accepts only type 4105 modes, casts them to
 * CommandMode, logs them and hands them to TaskExecutor. The queued task routes each result
 * through routeResult against the PushService singleton. routeResult switches on the message type
 * and calls one method on the push callback or on the separate set/get app-notification callbacks,
 * passing the result code and the title where needed. The PushService instance is looked up when
 * the task runs, not when process is called.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.CommandMode;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class CommandModeProcessor implements ModeProcessor {
    // Routes a command result to the matching push callback.
    private void routeResult(final CommandMode commandMode, final PushService pushService) {
        // Set only by the three null checks below; every switch branch returns, so the log call at
        // the end runs only when the mode, the service or its push callback is missing.
        String errorMessage;
        if (commandMode == null) {
            errorMessage = StringDecoder._se_v1("").intern();
        } else if (pushService == null) {
            errorMessage = StringDecoder._se_v1("").intern();
        } else if (pushService.getPushCallback() == null) {
            errorMessage = StringDecoder._se_v1("").intern();
        } else {
            // Types not listed here fall to the default and are dropped with no callback and no
            // log.
            switch (commandMode.getMsgType()) {
                case 12289:
                    // Only a code of 0 stores the title as the register ID, but the callback is
                    // told of every code, with the title passed along as the ID.
                    if (commandMode.getCode() == 0) {
                        pushService.setRegisterID(commandMode.getTitle());
                    }
                    pushService.getPushCallback().onRegister(commandMode.getCode(), commandMode.getTitle());
                    return;
                case 12290:
                    pushService.getPushCallback().onUnRegister(commandMode.getCode());
                    return;
                case 12298:
                    pushService.getPushCallback().onSetPushTime(commandMode.getCode(), commandMode.getTitle());
                    return;
                case 12306:
                    // For these two types the title carries a number, converted by Utils.parseInt
                    // before it reaches the callback.
                    pushService.getPushCallback().onGetPushStatus(commandMode.getCode(), Utils.parseInt(commandMode.getTitle()));
                    return;
                case 12309:
                    pushService.getPushCallback().onGetNotificationStatus(commandMode.getCode(), Utils.parseInt(commandMode.getTitle()));
                    return;
                case 12316:
                // Both types report through the same set-notification callback, which is optional;
                // with none registered the result is dropped.
                case 12317:
                    ISetAppNotificationCallBackService pushSetAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                    if (pushSetAppNotificationCallBack != null) {
                        pushSetAppNotificationCallBack.onSetAppNotificationSwitch(commandMode.getCode());
                        return;
                    }
                    return;
                case 12318:
                    // Stays 0 when the title is null or not a decimal integer, because any parse
                    // exception is swallowed; a title of "1" passes 1.
                    int i = 0;
                    try {
                        i = Integer.parseInt(commandMode.getTitle());
                    } catch (Exception unused) {
                    }
                    IGetAppNotificationCallBackService pushGetAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                    if (pushGetAppNotificationCallBack != null) {
                        pushGetAppNotificationCallBack.onGetAppNotificationSwitch(commandMode.getCode(), i);
                        return;
                    }
                    return;
                case 12287:
                    ICallBackResultService pushCallback = pushService.getPushCallback();
                    if (pushCallback != null) {
                        pushCallback.onError(commandMode.getCode(), commandMode.getTitle());
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        LogUtils.error(errorMessage);
    }

    /**
     * Forwards to the private instance method; the task queued in process calls it this way.
     */
    public static void routeResult(CommandModeProcessor handler, CommandMode commandMode, PushService pushService) {
        handler.routeResult(commandMode, pushService);
    }

    @Override
    public void process(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode == null) {
            return;
        }
        // Other mode types are ignored without logging; the cast below assumes a type of 4105
        // always comes with a CommandMode.
        if (baseMode.getType() == 4105) {
            final CommandMode commandMode = (CommandMode) baseMode;
            LogUtils.debug(StringDecoder._se_v1("").intern() + commandMode.toString());
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CommandModeProcessor.routeResult(CommandModeProcessor.this, commandMode, PushService.getInstance());
                }
            });
        }
    }
}
