/*
 * Handles intents that deliver a registration push id. canHandle matches on the action, and
 * parseMessage reads the id from an extra and stores it with PackageSettings. showNotification
 * then passes that String to the HandlerCallback's onRegister. getType reports 16.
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

public class PushIdHandler extends  BaseMessageHandler {

    public PushIdHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public void showNotification(Object message, MessageCallback messageCallback) {
        // The message must be the String returned by parseMessage, or the cast fails; the
        // MessageCallback is not used on this path.
        handleId((String)message,messageCallback);
    }

    public void handleId(String id,MessageCallback messageCallback){
        if(getHandler() != null){
            getHandler().onRegister(getContext(), id);
        }
    }

    @Override
    public boolean canHandle(Intent paramIntent) {
        DebugLogger.i(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
        String action = paramIntent.getAction();
        // Java binds && tighter than ||, so this is true for the first action alone, or for the
        // second action only when the id extra is non-empty.
        return Hc16f83c0._se_v1("").intern().equals(action) ||
                Hc16f83c0._se_v1("").intern().equals(paramIntent.getAction())
                        && !TextUtils.isEmpty(paramIntent.getStringExtra(Hc16f83c0._se_v1("").intern()));
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseId(intent);
    }

    public String parseId(Intent intent){
        String pushId = intent.getStringExtra(Hc16f83c0._se_v1("").intern());
        PackageSettings.setPushId(getContext(),pushId,getContext().getPackageName());
        // The id and state 0 are saved for this app's own package before the id is returned, so
        // storage is updated even when no HandlerCallback is set.
        PackageSettings.setPushIdState(getContext(),0,getContext().getPackageName());
        return pushId;
    }
}
