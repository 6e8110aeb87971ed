/*
 * Handles push-switch status results by matching the intent's action and message type and
 * rebuilding a PushSwitchStatus from a string or serialized extra. On a matching status code, it
 * logs the status and saves the notification and pass-through switches for the package named in
 * the intent. The status is then forwarded to the callback's onPushSwitchStatus.
 */
package com.meizu.cloud.pushsdk.handler.unregister;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.impl.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.PackageSettings;

/**
 * 功能描述： 消息开关状态
 */
public class SwitchStatusHandler extends BaseMessageHandler {

    public SwitchStatusHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        // 256 is 1 << 8, a single set bit.
        return 256;
    }

    public void dispatch(PushSwitchStatus switchStatus, MessageCallback callback) {
        if (getHandler() != null && switchStatus != null) {
            getHandler().onPushSwitchStatus(getContext(), switchStatus);
        }
    }

    @Override
    public void showNotification(Object object, MessageCallback callback) {
        dispatch((PushSwitchStatus) object, callback);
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
            if (StringDecoder._se_v1("").intern()
                    .equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseSwitchStatus(intent);
    }

    public PushSwitchStatus parseSwitchStatus(Intent intent) {
        PushSwitchStatus switchStatus;
        String msgStr = intent.getStringExtra(StringDecoder._se_v1("")
                .intern());
        // The string extra is read first, with the serialized extra as fallback. One must be
        // present because getCode is called on the result.
        if (!TextUtils.isEmpty(msgStr)) {
            switchStatus = UnRegisterStatusParser.parsePushSwitchStatus(msgStr);
        } else {
            switchStatus = (PushSwitchStatus) intent.getSerializableExtra(StringDecoder._se_v1("")
                    .intern());
        }
        String code = switchStatus.getCode();
        // Settings are written only for the matching code; other codes still reach the callback
        // but change nothing stored.
        if (StringDecoder._se_v1("").intern().equals(code)) {
            // Unlike the register and alias handlers, this takes the package from the intent via
            // getTargetPackage, not from this app's own package name.
            String packageName = getTargetPackage(intent);
            String info = StringDecoder._se_v1("")
                    .intern() + packageName
                    + StringDecoder._se_v1("")
                    .intern() + switchStatus;
            DebugLogger.e(StringDecoder._se_v1("")
                    .intern(), info);
            // Both switches are copied from the same status object under the same package key.
            PackageSettings.setNotificationMessageSwitch(getContext(), packageName, switchStatus.isSwitchNotificationMessage());
            PackageSettings.setThroughMessageSwitch(getContext(), packageName, switchStatus.isSwitchThroughMessage());
        }
        return switchStatus;
    }
}
