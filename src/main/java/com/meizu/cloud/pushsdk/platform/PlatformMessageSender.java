package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** Broadcasts the result of a subscription task to the package that asked for it. */
public class PlatformMessageSender {
    public static final String ACTION_STATUS = "com.meizu.cloud.pushsdk.action.PLATFORM_STATUS";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_STATUS = "status";

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, "registerStatus", status);
    }

    public static void sendUnRegisterStatus(Context context, String packageName, UnRegisterStatus status) {
        send(context, packageName, "unRegisterStatus", status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, "subAliasStatus", status);
    }

    public static void sendSubTagsStatus(Context context, String packageName, SubTagsStatus status) {
        send(context, packageName, "subTagsStatus", status);
    }

    public static void sendPushSwitchStatus(Context context, String packageName, PushSwitchStatus status) {
        send(context, packageName, "pushSwitchStatus", status);
    }

    public static void sendSwitchChange(Context context, int type, boolean on, String packageName) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_METHOD, "switchChange");
        intent.putExtra("type", type);
        intent.putExtra("on", on);
        context.sendBroadcast(intent);
    }

    private static void send(Context context, String packageName, String method, BasicPushStatus status) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_METHOD, method);
        intent.putExtra(EXTRA_STATUS, status);
        context.sendBroadcast(intent);
    }
}
