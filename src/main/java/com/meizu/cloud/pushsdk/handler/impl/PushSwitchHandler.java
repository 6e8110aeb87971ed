/*
 * Handles push on/off status intents. canHandle matches on the action, and parseStatus reads three
 * extras, logs them and may clear the stored push id. showNotification forwards the resulting
 * Boolean to the HandlerCallback's onPushStatus. getType reports 32. The second action test
 * mirrors PushIdHandler's but requires the same extra to be empty, so an intent with that action
 * can satisfy only one of the two second-action tests.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hc16f83c0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.PackageSettings;

public class PushSwitchHandler extends BaseMessageHandler {

    public PushSwitchHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getType() {
        return 32;
    }

    public void handleStatus(Boolean status,MessageCallback messageCallback){
        if(getHandler() != null){
            // The status is unboxed here, so it must not be null; parseStatus only ever returns
            // true or false.
            getHandler().onPushStatus(getContext(), status.booleanValue());
        }
    }

    @Override
    public void showNotification(Object message, MessageCallback messageCallback) {
        handleStatus((Boolean)message,messageCallback);
    }

    @Override
    public boolean canHandle(Intent paramIntent) {
        DebugLogger.i(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
        String action = paramIntent.getAction();
        // As in PushIdHandler, && binds first: the first action always matches, and the second
        // matches only when the extra is empty.
        return Hc16f83c0._se_v1("").intern().equals(action) ||
                Hc16f83c0._se_v1("").intern().equals(paramIntent.getAction())
                        && TextUtils.isEmpty(paramIntent.getStringExtra(Hc16f83c0._se_v1("").intern()));
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseStatus(intent);
    }

    public Boolean parseStatus(Intent intent){
        boolean registerStatus = intent.getBooleanExtra(Hc16f83c0._se_v1("").intern(), false);
        String error = intent.getStringExtra(Hc16f83c0._se_v1("").intern());
        String unRegister = intent.getStringExtra(Hc16f83c0._se_v1("").intern());
        String log = Hc16f83c0._se_v1("").intern() + registerStatus
                    + Hc16f83c0._se_v1("").intern() + error
                    + Hc16f83c0._se_v1("").intern() + unRegister;
        DebugLogger.i(Hc16f83c0._se_v1("").intern(), log);
        // Case trace: no error text, a true status, or non-empty unregister text each store an
        // empty push id and return true. Only a non-empty error with status false and no
        // unregister text returns false, and then the stored id is left untouched.
        if (TextUtils.isEmpty(error) || registerStatus || !TextUtils.isEmpty(unRegister)) {
            PackageSettings.setPushId(getContext(),"",getContext().getPackageName());
        }else{
            return false;
        }
        return true;
    }
}
