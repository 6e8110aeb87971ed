/*
 * Handles registration-result intents by matching their action and message type and rebuilding a
 * RegisterStatus from a string or serialized extra. It stores the push id and its expiry for the
 * host package, then passes the status to the callback. After handling, it schedules a background
 * job that fetches a push-service token once, but only if a token has been requested and none is
 * stored yet. parseMessage must return a RegisterStatus, because showNotification and onHandled
 * both cast their argument to it.
 */
package com.meizu.cloud.pushsdk.handler.unregister;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.impl.BaseMessageHandler;
import com.meizu.cloud.pushsdk.logging.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageSettings;

/**
 * 功能描述： 接收注册消息
 */

public class RegisterStatusHandler extends BaseMessageHandler {

    public RegisterStatusHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        // 512 is 1 << 9, a single set bit.
        return 512;
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("")
                .intern(),
                StringDecoder._se_v1("")
                .intern());
        String action = intent.getAction();
        if (StringDecoder._se_v1("")
                .intern().equals(action)) {
            String type = getMessageExtra(intent);
            if (StringDecoder._se_v1("")
                    .intern().equals(type)) {
                return true;
            }
        }
        return false;
    }

    public void dispatch(RegisterStatus registerStatus, MessageCallback callback) {
        if (getHandler() != null && registerStatus != null) {
            getHandler().onRegisterStatus(getContext(), registerStatus);
        }
    }

    @Override
    public void showNotification(Object object, MessageCallback callback) {
        dispatch((RegisterStatus) object, callback);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseRegisterStatus(intent);
    }

    /**
     * 在线程池中异步检查并获取推送服务的令牌
     */
    public void handleRegisterAsync(RegisterStatus registerStatus) {
        // The token lookup runs on the shared cached executor, not the calling thread, so
        // onHandled returns before any fetch finishes.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runUpdate(RegisterStatusHandler.this);
            }
        });
    }

    @Override
    public void onHandled(Object message) {
        handleRegisterAsync((RegisterStatus) message);
    }

    /**
     * 需要时获取推送服务的令牌，尚未保存时才写入
     */
    private void requestToken() {
        String targetPackage = MzSystemUtils.getMzPushServicePackageName(getContext());
        if (PackageSettings.shouldRequestToken(getContext(), targetPackage)) {
            // The request flag is cleared before the stored token is checked or a fetch is made,
            // so an empty fetch is not retried until the flag is set again.
            PackageSettings.setShouldRequestToken(getContext(), targetPackage, false);
            String pushId = PackageSettings.getToken(getContext(), targetPackage);
            // A token that is already stored wins, and fetchToken is called only when none exists
            // for the push-service package.
            if (!TextUtils.isEmpty(pushId)) {
                return;
            } else {
                String token = fetchToken();
                if (!TextUtils.isEmpty(token)) {
                    PackageSettings.putToken(getContext(), targetPackage, token);
                }
            }
        }
    }

    public static void runUpdate(RegisterStatusHandler handler) {
        handler.requestToken();
    }

    public RegisterStatus parseRegisterStatus(Intent intent) {
        RegisterStatus registerStatus;
        String msgStr = intent.getStringExtra(StringDecoder._se_v1("")
                .intern());
        // The string extra takes priority, and the serialized object is read only when that string
        // is null or empty. One of the two must be present because the result is dereferenced
        // below.
        if (!TextUtils.isEmpty(msgStr)) {
            registerStatus = UnRegisterStatusParser.parseRegisterStatus(msgStr);
        } else {
            registerStatus = (RegisterStatus) intent.getSerializableExtra(StringDecoder._se_v1("")
                    .intern());
        }
        if (!TextUtils.isEmpty(registerStatus.getPushId())) {
            PackageSettings.putPushId(getContext(), registerStatus.getPushId(), getContext().getPackageName());
            // Expiry is stored as absolute seconds, treating getExpireTime as seconds. At
            // 5,000,000 ms with an expire time of 600, this writes 5,000 + 600 = 5,600.
            PackageSettings.putPushIdExpireTime(getContext(),
                    (int) (System.currentTimeMillis() / 1000 + registerStatus.getExpireTime()),
                    getContext().getPackageName());
        }
        return registerStatus;
    }
}
