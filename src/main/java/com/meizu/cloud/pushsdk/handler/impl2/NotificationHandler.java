/*
 * Handles notification-click messages by opening the target app and reporting the click. canHandle
 * matches the intent action and message-type extra against decoded constants. parseMessage reads a
 * JSON string extra, or falls back to a Parcelable or serialized message. shouldProcess delegates
 * to the base processMessage check. handleMessage resets the package timestamp, builds and starts
 * a launch intent chosen by click type, notifies the callback when title and content exist, and
 * reports the advertisement. onReceived reports the click separately.
 */
package com.meizu.cloud.pushsdk.handler.impl2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.impl.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.report.ReportData;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.PackageSettings;
import com.meizu.cloud.pushsdk.util.PushStatsUtil;

import java.util.Map;

public class NotificationHandler extends BaseMessageHandler {

    public NotificationHandler(Context context, HandlerCallback handler) {
        super(context, handler);
        this.context = context;
    }

    /**
     * Passed to reportAdvertisement in handleMessage; buildLaunchIntent's parameter with the same
     * name shadows it.
     */
    private Context context;

    /**
     * Click type 0 opens the target package's launcher activity. Type 1 targets the explicit
     * activity named in the message. Type 2 opens the web URL with a decoded action, restricted to
     * the URI package when one is set. Type 3, or any other value, yields null, so nothing is
     * launched. Every non-null intent also gets a JSON report-data extra.
     */
    private Intent buildLaunchIntent(Context context, MessageV3 pushMessage) {
        Intent intent = null;
        String fromPackage;
        // A non-empty URI package name wins; otherwise the upload-data package is used. For
        // example, an empty URI package with upload package "a.b" gives fromPackage "a.b".
        if(TextUtils.isEmpty(pushMessage.getUriPackageName())){
            fromPackage = pushMessage.getUploadDataPackageName();
        } else {
            fromPackage = pushMessage.getUriPackageName();
        }
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + fromPackage);
        if (0 == pushMessage.getClickType()) {
            // getLaunchIntentForPackage returns null when the package has no launcher activity or
            // is not installed. In that case no params are added and nothing is started.
            intent = context.getPackageManager().getLaunchIntentForPackage(fromPackage);
            if(intent != null && pushMessage.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : pushMessage.getParamsMap().entrySet()) {
                    DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + entry.getKey() + StringDecoder.decode("").intern() + entry.getValue());
                    // Entries with an empty key or value are skipped, and every kept value is
                    // added as a String extra.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        String value = entry.getValue();
                        intent.putExtra(entry.getKey(), value);
                    }
                }
            }
        } else if (1 == pushMessage.getClickType()) {
            intent = new Intent();
            if (pushMessage.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : pushMessage.getParamsMap().entrySet()) {
                    DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + entry.getKey() + StringDecoder.decode("").intern() + entry.getValue());
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        String value = entry.getValue();
                        intent.putExtra(entry.getKey(), value);
                    }
                }
            }
            // The component is built from fromPackage and the message's activity name. If these do
            // not name a real activity, startActivity fails and launchActivity logs the error.
            intent.setClassName(fromPackage, pushMessage.getActivity());
            DebugLogger.i(StringDecoder.decode("").intern(), intent.toUri(1));
        } else if (2 == pushMessage.getClickType()) {
            Uri uri = Uri.parse(pushMessage.getWebUrl());
            intent = new Intent(StringDecoder.decode("").intern(), uri);
            String packageName = pushMessage.getUriPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
                DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + packageName);
            }
        }else if(3 == pushMessage.getClickType()){
            DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        }
        if(intent != null) {
            // The message's task id is stored in the report's app id field.
            String reportData = ReportData.newBuilder().setAppId(pushMessage.getTaskId()).build()
                    .toJson();
            intent.putExtra(StringDecoder.decode("").intern(), reportData);
        }
        return intent;


    }

    private MessageV3 parseMessageJson(String message) {
        return MessageParser.fromJson(message);
    }

    private void launchActivity(MessageV3 pushMessage) {
        // Resets the stored timestamp for the message's package to 0 before launching, whereas
        // AdvertisementHandler stores the current time for ad packages.
        PackageSettings.savePackageTimestamp(getContext(), pushMessage.getPackageName(), 0);
        Intent intent = buildLaunchIntent(getContext(), pushMessage);
        if(intent != null) {
            // Starting an activity from a non-Activity context requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Launch failures are logged and swallowed, so the callback and the report in
            // handleMessage still run.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            }
        }
    }

    @Override
    public int getType() {
        // Type code 64 (1 << 6) identifies this handler.
        return 64;
    }

    public void handleMessage(MessageV3 message, MessageCallback callback) {
        if(message == null) return;
        launchActivity(message);
        // As with ads, a message missing a title or content is still launched and reported, but
        // the callback is skipped.
        if(!TextUtils.isEmpty(message.getTitle()) && !TextUtils.isEmpty(message.getContent()) && getHandler() != null) {
            getHandler().onNotificationClicked(getContext(), MzPushMessage.fromMessageV3(message));
        }
        reportAdvertisement(context,message);
    }

    @Override
    public void showNotification(Object message, MessageCallback callback) {
        handleMessage((MessageV3) message,callback);

    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        String action = intent.getAction();
        if(StringDecoder.decode("").intern().equals(action)) {
            String messageType = getMessageExtra(intent);
            if (StringDecoder.decode("").intern().equals(messageType)){
                  return  true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldProcess(Object message, String currentPackage) {
        // Delegates to the base processMessage check against the current package.
        return isValid((MessageV3)message,currentPackage);
    }

    @Override
    public void onReceived(Object message) {
        reportClick((MessageV3) message);
    }

    public boolean isValid(MessageV3 message, String currentPackage) {
        return processMessage(message, currentPackage);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageFromIntent(intent);
    }

    public void reportClick(MessageV3 message) {
        // When the message has no device id, the value from getPushAppId(null) is reported in its
        // place.
        PushStatsUtil.reportNotificationClick(getContext(), message.getUploadDataPackageName(), TextUtils.isEmpty(message.getDeviceId()) ? getPushAppId(null) : message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    public MessageV3 parseMessageFromIntent(Intent intent) {
        DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        // A non-empty JSON string extra takes precedence. The extras fallback is tried only when
        // that string is missing or empty.
        String message = intent.getStringExtra(StringDecoder.decode("").intern());
        if(!TextUtils.isEmpty(message)) {
            return parseMessageJson(message);
        } else {
            return parseMessageFromIntentExtras(intent);
        }
    }

    /**
     * Tries the Parcelable extra first and returns it when it is non-null; an Exception while
     * reading it is logged and treated as absent. Otherwise the same key is read as a Serializable
     * MPushMessage and converted with MessageV3.parse, using the intent's target package, the push
     * app id and the message's task id.
     */
    private MessageV3 parseMessageFromIntentExtras(Intent intent) {
        String fallbackMessage = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        String ON_MESSAGE = StringDecoder.decode("").intern();
        try {
            try {
                MessageV3 messageV3 = intent.getParcelableExtra(ON_MESSAGE);
                if(messageV3 != null) {
                    return  messageV3;
                }
            } catch (Exception e) {
                DebugLogger.e(tag, StringDecoder.decode("").intern());
            }
        } catch (Throwable e) {
            DebugLogger.e(tag, fallbackMessage);
            MPushMessage mPushMessage = (MPushMessage) intent.getSerializableExtra(ON_MESSAGE);
            MessageV3.parse(getTargetPackage(intent), getPushAppId(intent), mPushMessage.getTaskId(), mPushMessage);
            throw e;
        }
        // No parcelable message: rebuild it from the serialized MPushMessage under the same key
        DebugLogger.e(tag, fallbackMessage);
        MPushMessage mPushMessage = (MPushMessage) intent.getSerializableExtra(ON_MESSAGE);
        return  MessageV3.parse(getTargetPackage(intent), getPushAppId(intent), mPushMessage.getTaskId(), mPushMessage);
    }
}
