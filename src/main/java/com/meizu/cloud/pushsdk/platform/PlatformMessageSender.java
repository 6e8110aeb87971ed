package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** Sends the result of a subscription task to the push receiver of the package that asked for it. */
public class PlatformMessageSender {
    public static final String ACTION_STATUS = "com.meizu.cloud.pushsdk.action.PLATFORM_STATUS";
    public static final String EXTRA_METHOD = "method";

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    public static void sendUnRegisterStatus(Context context, String packageName, UnRegisterStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    public static void sendSubTagsStatus(Context context, String packageName, SubTagsStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    public static void sendPushSwitchStatus(Context context, String packageName, PushSwitchStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    public static void sendSwitchChange(Context context, int type, boolean on, String packageName) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_METHOD, "switchChange");
        intent.putExtra("type", type);
        intent.putExtra("on", on);
        context.sendBroadcast(intent);
    }

    /** action, method and status as the status handlers read them: the method first, then the status */
    private static void send(Context context, String packageName, String method, BasicPushStatus status) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setClassName(packageName, MzPushMessageReceiver.class.getName());
        intent.putExtra(StringDecoder._se_v1("").intern(), method);
        intent.putExtra(StringDecoder._se_v1("").intern(), status);
        context.sendBroadcast(intent);
    }
}
