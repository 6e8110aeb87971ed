/*
 * Handles alias-setting results by matching the intent's action and message type and rebuilding a
 * SubAliasStatus from a string or serialized extra. When the status code matches a decoded
 * constant, it records the alias for the host package. It then forwards the status to the
 * callback. parseMessage returns the object that showNotification casts back, so both must use
 * SubAliasStatus.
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
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.PackageSettings;

/**
 * 功能描述： 设置别名
 */
public class SubAliasStatusHandler extends BaseMessageHandler {

    public SubAliasStatusHandler(Context context,
                                 HandlerCallback handler) {
        super(context, handler);
    }

    /**
     * The alias is keyed by this app's own package name, not by any package carried in the intent.
     */
    private void saveAlias(String alias) {
        String targetPackage = getContext().getPackageName();
        PackageSettings.putAlias(getContext(), targetPackage, alias);
    }

    @Override
    public int getType() {
        // 4096 is 1 << 12, a single set bit.
        return 4096;
    }

    public void dispatch(SubAliasStatus subAliasStatus, MessageCallback callback) {
        // A null callback or a null status means nothing is delivered.
        if (getHandler() != null && subAliasStatus != null) {
            getHandler().onSubAliasStatus(getContext(), subAliasStatus);
        }
    }

    @Override
    public void showNotification(Object object, MessageCallback callback) {
        dispatch((SubAliasStatus) object, callback);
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

    @Override
    public Object parseMessage(Intent intent) {
        return parseSubAliasStatus(intent);
    }

    public SubAliasStatus parseSubAliasStatus(Intent intent) {
        SubAliasStatus subAliasStatus;
        String msgStr = intent.getStringExtra(StringDecoder._se_v1("")
                .intern());
        // The string extra wins when non-empty; otherwise the serialized extra is used. One of
        // them must be present because getCode is called on the result.
        if (!TextUtils.isEmpty(msgStr)) {
            subAliasStatus = UnRegisterStatusParser.parseSubAliasStatus(msgStr);
        } else {
            subAliasStatus = (SubAliasStatus) intent.getSerializableExtra(StringDecoder._se_v1("")
                    .intern());
        }
        String code = subAliasStatus.getCode();
        // Only the one matching code saves the alias; any other code, including null, leaves
        // stored settings untouched.
        if (StringDecoder._se_v1("").intern().equals(code)) {
            saveAlias(subAliasStatus.getAlias());
        }
        return subAliasStatus;
    }
}
