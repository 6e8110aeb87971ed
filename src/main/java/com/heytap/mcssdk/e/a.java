package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.d;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class a implements c {
    // Routes a command result to the matching push callback.
    private void a(final com.heytap.mcssdk.c.b commandMode, final PushService pushService) {
        String errorMessage;
        if (commandMode == null) {
            errorMessage = StringDecoder._se_v1("").intern();
        } else if (pushService == null) {
            errorMessage = StringDecoder._se_v1("").intern();
        } else if (pushService.getPushCallback() == null) {
            errorMessage = StringDecoder._se_v1("").intern();
        } else {
            switch (commandMode.e()) {
                case 12289:
                    if (commandMode.g() == 0) {
                        pushService.setRegisterID(commandMode.f());
                    }
                    pushService.getPushCallback().onRegister(commandMode.g(), commandMode.f());
                    return;
                case 12290:
                    pushService.getPushCallback().onUnRegister(commandMode.g());
                    return;
                case 12298:
                    pushService.getPushCallback().onSetPushTime(commandMode.g(), commandMode.f());
                    return;
                case 12306:
                    pushService.getPushCallback().onGetPushStatus(commandMode.g(), Utils.parseInt(commandMode.f()));
                    return;
                case 12309:
                    pushService.getPushCallback().onGetNotificationStatus(commandMode.g(), Utils.parseInt(commandMode.f()));
                    return;
                case 12316:
                case 12317:
                    ISetAppNotificationCallBackService pushSetAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                    if (pushSetAppNotificationCallBack != null) {
                        pushSetAppNotificationCallBack.onSetAppNotificationSwitch(commandMode.g());
                        return;
                    }
                    return;
                case 12318:
                    int i = 0;
                    try {
                        i = Integer.parseInt(commandMode.f());
                    } catch (Exception unused) {
                    }
                    IGetAppNotificationCallBackService pushGetAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                    if (pushGetAppNotificationCallBack != null) {
                        pushGetAppNotificationCallBack.onGetAppNotificationSwitch(commandMode.g(), i);
                        return;
                    }
                    return;
                case 12287:
                    ICallBackResultService pushCallback = pushService.getPushCallback();
                    if (pushCallback != null) {
                        pushCallback.onError(commandMode.g(), commandMode.f());
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        d.e(errorMessage);
    }

    public static void a(a handler, com.heytap.mcssdk.c.b commandMode, PushService pushService) {
        handler.a(commandMode, pushService);
    }

    @Override
    public void a(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode == null) {
            return;
        }
        if (baseMode.getType() == 4105) {
            final com.heytap.mcssdk.c.b commandMode = (com.heytap.mcssdk.c.b) baseMode;
            d.b(StringDecoder._se_v1("").intern() + commandMode.toString());
            f.b(new Runnable() {
                @Override
                public void run() {
                    a.a(a.this, commandMode, PushService.getInstance());
                }
            });
        }
    }
}
