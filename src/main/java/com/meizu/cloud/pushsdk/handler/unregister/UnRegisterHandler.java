/*
 * Handles an unregister result delivered by intent. canHandle matches the action and method extra
 * against decoded constants. parseMessage reads an UnRegisterStatus from a string extra through
 * UnRegisterStatusParser, or from a serializable extra, and on success updates this package's
 * setting with an empty value. showNotification casts that result back and hands it to the
 * handler's handleStatus.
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
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.PackageSettings;

public class UnRegisterHandler extends BaseMessageHandler {

    public UnRegisterHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }


    @Override
    public int getType() {
        return 1024;
    }

    public void handleUnRegisterStatus(UnRegisterStatus unRegisterStatus, MessageCallback callback) {
        // Returns quietly when no handler is set or the status is null; the callback argument is
        // never used.
        if (getHandler() != null && unRegisterStatus != null) {
            getHandler().handleStatus(getContext(), unRegisterStatus);
        }
    }

    @Override
    public void showNotification(Object message, MessageCallback callback) {
        // The raw base type leaves this cast as the only type check, so message must be what
        // parseMessage returned.
        handleUnRegisterStatus((UnRegisterStatus) message, callback);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Comparing from the constant side keeps a null action or method from throwing.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String method = getMessageExtra(intent);
            if (StringDecoder._se_v1("").intern().equals(method)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        String unRegisterStatusString = intent.getStringExtra(StringDecoder._se_v1("").intern());
        UnRegisterStatus unRegisterStatus = null;
        // The string form wins; the serializable extra is read only when the string is null or
        // empty.
        if (!TextUtils.isEmpty(unRegisterStatusString)) {
            unRegisterStatus = UnRegisterStatusParser.parse(unRegisterStatusString);
        } else {
            unRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }

        if (unRegisterStatus.isUnRegisterSuccess()) {
            // Only a successful unregister writes the empty value for this app's own package name.
            PackageSettings.updatePackageSetting(getContext(), "", getContext().getPackageName());
        }
        // The status is returned whether or not unregistering succeeded.
        return unRegisterStatus;
    }

}
