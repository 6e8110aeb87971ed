/*
 * Handles pass-through data messages that go to the app rather than being shown. canHandle accepts
 * intents by action, type extra and payload checks. parseThroughMessage either forwards a raw
 * intent to the HandlerCallback and returns null, or copies extras into a MessageV3.
 * showNotification passes the payload text and a JSON report to the HandlerCallback, and
 * onReceived reports receipt stats. getType reports 8. Both handleThroughMessage and
 * reportReceived skip a null message.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hc16f83c0;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.report.ReportData;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.PushStatsUtil;

public class ThroughMessageHandler extends BaseMessageHandler {
    public ThroughMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getType() {
        return 8;
    }

    public void handleThroughMessage(MessageV3 messageV3,MessageCallback messageCallback){
        // Nothing is delivered unless a callback exists and the payload text is non-empty, so an
        // empty through message is dropped without notice.
        if(getHandler() != null && messageV3 != null && !TextUtils.isEmpty(messageV3.getThroughMessage())){
            getHandler().onMessage(getContext(), messageV3.getThroughMessage());
            // Report fields are filled from differently named MessageV3 fields: the task id
            // becomes the app id, the seq id the app key, the push timestamp the push id and the
            // device id the package name. This JSON is sent after the plain onMessage call.
            getHandler().onMessageWithReport(getContext(),
                    messageV3.getThroughMessage(),
                    ReportData.newBuilder()
                            .setAppId(messageV3.getTaskId())
                            .setAppKey(messageV3.getSeqId())
                            .setPushId(messageV3.getPushTimestamp())
                            .setPackageName(messageV3.getDeviceId())
                            .build().toJson());
        }
    }

    @Override
    public void showNotification(Object message, MessageCallback messageCallback) {
        handleThroughMessage((MessageV3)message,messageCallback);
    }

    @Override
    public boolean canHandle(Intent paramIntent) {
        DebugLogger.i(Hc16f83c0._se_v1("").intern(), Hc16f83c0._se_v1("").intern());
        String pkgName = getTargetPackage(paramIntent);
        // Permission kind 1 applies to through messages, unlike kind 0 in the notification
        // handler.
        if(!checkPermission(1,pkgName)){
            return false;
        }
        String action = paramIntent.getAction();
        if(Hc16f83c0._se_v1("").intern().equals(action)){
            String type = getMessageExtra(paramIntent);
            // the same value serves as the expected type and as the extra key
            String throughType = Hc16f83c0._se_v1("").intern();
            if(throughType.equals(type)){
                return true;
            }
            // With no type extra at all, the intent is still accepted when the payload found under
            // the type value is non-empty and isPackageMatch returns false for it.
            if(TextUtils.isEmpty(getMessageExtra(paramIntent))){
                String throughMessage = paramIntent.getStringExtra(throughType);
                if(!TextUtils.isEmpty(throughMessage) && !isPackageMatch(throughMessage)){
                    return true;
                }
            }
        }
        // An intent that passed the permission check but none of the type tests is still accepted
        // when its action equals this second constant, with no further checks.
        String s = Hc16f83c0._se_v1("").intern();
        return s.equals(paramIntent.getAction());
    }

    @Override
    public void onReceived(Object message) {
        reportReceived((MessageV3) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseThroughMessage(intent);
    }

    public void reportReceived(MessageV3 message){
        // Stats need both a device id and a task id; if either is missing, nothing is reported.
        if(message == null || TextUtils.isEmpty(message.getDeviceId()) || TextUtils.isEmpty(message.getTaskId())){
            return ;
        }
        // The stats package name comes from parseExtra of the payload when that is non-empty;
        // otherwise it is the upload package name, which parsing set from the target package.
        String throughMsgPkgName = parseExtra(message.getThroughMessage());
        if(!TextUtils.isEmpty(throughMsgPkgName)){
            PushStatsUtil.trackThroughMessageReceived(getContext(),throughMsgPkgName,message.getDeviceId(),
                    message.getTaskId(),message.getSeqId(),message.getPushTimestamp());
        }else{
            PushStatsUtil.trackThroughMessageReceived(getContext(),message.getUploadDataPackageName(),message.getDeviceId(),
                    message.getTaskId(),message.getSeqId(),message.getPushTimestamp());
        }
    }

    public MessageV3 parseThroughMessage(Intent intent){
        MessageV3 messageV3 = new MessageV3();
        String action = intent.getAction();
        // For this action the intent is passed unchanged to onMessageIntent and null is returned;
        // getHandler is called here without a null check, so a handler must be set.
        if(Hc16f83c0._se_v1("").intern().equals(action)){
            getHandler().onMessageIntent(getContext(), intent);
            messageV3 = null;
        }else{
            messageV3.setThroughMessage(intent.getStringExtra(Hc16f83c0._se_v1("").intern()));
            // Extras are mapped across names: the extra id becomes the task id, the push app id
            // the device id, the extra content the seq id and the request id the push timestamp.
            messageV3.setTaskId(getExtraId(intent));
            messageV3.setDeviceId(getPushAppId(intent));
            messageV3.setSeqId(getExtraContent(intent));
            messageV3.setPushTimestamp(getRequestId(intent));
            messageV3.setUploadDataPackageName(getTargetPackage(intent));
        }
        return messageV3;
    }
}
