/*
 * Abstract base for push-message handlers, where T is the message model a subclass builds from an
 * intent. handleMessage runs the hooks in a fixed order: canHandle, parseMessage, shouldProcess,
 * onReceived, getDisplayType, isAllowed, and finally showNotification with the callback from
 * buildNotification. processMessage separately decides whether a MessageV3 is accepted, trying a
 * one-time trust flag, then the stored package sign, then a freshly fetched token that is saved
 * only when it verifies. All helpers share the stored application context and HandlerCallback,
 * read intent extras with fallbacks, record task or notify ids per package, and forward messages
 * to a running target process by broadcast.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationHandlerHolder;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.notify.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.report.MessageRule;
import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.network.ApiClient;
import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.notification.model.NotificationInfo;
import com.meizu.cloud.pushsdk.platform.request.NotificationIdStore;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageSettings;
import com.meizu.cloud.pushsdk.util.SignatureUtils;

import org.json.JSONObject;

public abstract class BaseMessageHandler<T> implements MessageHandler {

    /**
     * The application context of the one passed in, so the handler does not keep a shorter-lived
     * context such as an activity alive.
     */
    private Context mContext;

    /**
     * Maps each of the twenty type flags, the powers of two from 2 to 1048576, to the name written
     * in the handling log; read only through getTypeName.
     */
    private SparseArray<String> messageTypes;

    /**
     * Used by dispatchMessage on platforms without drawable small icon support to send the
     * notification; it is stored without a null check.
     */
    private HandlerCallback mHandler;

    /**
     * A null context is rejected before any field is set; a null handler callback is accepted and
     * stored as is.
     */
    public BaseMessageHandler(Context context, HandlerCallback handlerCallBack) {
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        this.mContext = context.getApplicationContext();
        this.mHandler = handlerCallBack;
        messageTypes = new SparseArray<>();
        messageTypes.put(2, StringDecoder._se_v1("").intern());
        messageTypes.put(4, StringDecoder._se_v1("").intern());
        messageTypes.put(16, StringDecoder._se_v1("").intern());
        messageTypes.put(32, StringDecoder._se_v1("").intern());
        messageTypes.put(8, StringDecoder._se_v1("").intern());
        messageTypes.put(64, StringDecoder._se_v1("").intern());
        messageTypes.put(128, StringDecoder._se_v1("").intern());
        messageTypes.put(256, StringDecoder._se_v1("").intern());
        messageTypes.put(512, StringDecoder._se_v1("").intern());
        messageTypes.put(2048, StringDecoder._se_v1("").intern());
        messageTypes.put(1024, StringDecoder._se_v1("").intern());
        messageTypes.put(4096, StringDecoder._se_v1("").intern());
        messageTypes.put(8192, StringDecoder._se_v1("").intern());
        messageTypes.put(16384, StringDecoder._se_v1("").intern());
        messageTypes.put(32768, StringDecoder._se_v1("").intern());
        messageTypes.put(65536, StringDecoder._se_v1("").intern());
        messageTypes.put(131072, StringDecoder._se_v1("").intern());
        messageTypes.put(262144, StringDecoder._se_v1("").intern());
        messageTypes.put(524288, StringDecoder._se_v1("").intern());
        messageTypes.put(1048576, StringDecoder._se_v1("").intern());
    }

    /**
     * Called by handleMessage only when the display type is handled and showable and isAllowed
     * returned true.
     */
    public abstract void showNotification(T instance, MessageCallback messageCallback);

    /**
     * whether the intent carries a message of this handler
     */
    public abstract boolean canHandle(Intent intent);

    /**
     * Runs after shouldProcess accepts the message and before its display type is read.
     */
    public void onReceived(T instance) {}

    /**
     * shouldProcess message
     */
    public boolean shouldProcess(T instance, String sign) {
        // The default accepts every message; handleMessage passes the value of getExtraId as sign,
        // which may be null.
        return true;
    }

    /**
     * whether the notification of the message may be shown
     */
    public boolean isAllowed(T instance) {
        // handleMessage evaluates this for every accepted message, even one whose display type
        // will never show a notification.
        return true;
    }

    /**
     * check the permission of specific type and package name
     */
    public boolean checkPermission(int type, String packageName) {
        // Type 0 checks the send-intent setting and type 1 the upload-statistic setting; any other
        // type skips both lookups and reports true.
        boolean result = true;
        if (type == 0) {
            result = PackageSettings.isSendIntentAllowed(getContext(), packageName);
        } else if (type == 1) {
            result = PackageSettings.isUploadStatisticAllowed(getContext(), packageName);
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(), packageName + (type == 0 ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern()) + result);
        return result;
    }

    /**
     * this method will be callback when push message has been handled
     */
    public void onHandled(T instance) {}

    /**
     * parse the message model from the intent
     */
    public abstract  T parseMessage(Intent intent);

    /**
     * display type of the message, decides how the message is handled
     */
    public int getDisplayType(T instance) {
        // The default of 0 is a type that handleMessage treats as handled and showable.
        return 0;
    }

    @Override
    public boolean handleMessage(Intent intent) {
        // An intent this handler does not match returns false before anything is parsed.
        boolean matched = canHandle(intent);
        boolean handled = false;
        if (!matched) {
            return false;
        }
        String typeLog = StringDecoder._se_v1("").intern() + getTypeName(getType());
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, typeLog);
        // The parsed model goes straight to shouldProcess without a null check, so subclasses that
        // can return null must handle it in their hooks.
        T instance = parseMessage(intent);
        if (!shouldProcess(instance, getExtraId(intent))) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + instance);
        onReceived(instance);
        int displayType = getDisplayType(instance);
        // only display types 0 and 2 go on to show a notification
        boolean shouldShow = true;
        // The return value follows this switch: types 0, 2, 3 and 4 return true; types 1, 5 and
        // any unknown value return false. Types 3 and 4 only run onMessageArrived or
        // onMessageClicked and never reach showNotification.
        switch (displayType) {
            case 0:
                DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                handled = true;
                break;
            case 1:
                DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                shouldShow = false;
                break;
            case 2:
                DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                handled = true;
                break;
            case 3:
                DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                onMessageArrived(instance);
                shouldShow = false;
                handled = true;
                break;
            case 4:
                DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                onMessageClicked(instance);
                shouldShow = false;
                handled = true;
                break;
            case 5:
                DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                shouldShow = false;
                break;
            default:
                shouldShow = false;
                break;
        }
        boolean allowed = isAllowed(instance);
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + allowed);
        // All three conditions must hold; for example type 0 with isAllowed false still returns
        // true but shows nothing and skips onHandled.
        if (handled && shouldShow && allowed) {
            showNotification(instance, buildNotification(instance));
            onHandled(instance);
            DebugLogger.i(tag, StringDecoder._se_v1("").intern());
        }
        return handled;
    }

    public void onMessageArrived(T instance) {}

    public void onMessageClicked(T instance) {}

    public void handleSmallIcon(MessageV3 message) {
        // On platforms without drawable small icon support the ids are stored by
        // showMessageNotification; otherwise the same storing is done here with an error-level
        // log.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) showMessageNotification(message);
        else {
            NotificationInfo notificationInfo = NotificationInfo.from(message);
            if (notificationInfo != null) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + notificationInfo.getNotifyId() + StringDecoder._se_v1("").intern() + notificationInfo.getTaskId());
                // The task id takes precedence; the notify id is stored as a one-element array
                // only when the task id is empty.
                if (!TextUtils.isEmpty(notificationInfo.getTaskId())) {
                    NotificationIdStore.getInstance(getContext()).putTaskId(message.getUploadDataPackageName(), notificationInfo.getTaskId());
                } else {
                    NotificationIdStore.getInstance(getContext()).putNotifyIds(message.getUploadDataPackageName(), new int[]{notificationInfo.getNotifyId()});
                }
            }
        }
    }

    public String getPushAppId(Intent intent) {
        String appId = null;
        // The intent may be null here, unlike the other extra readers, which call it directly.
        if (intent != null) {
            appId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        }
        // A missing or empty app id falls back to the device id from DeviceIdHelper.
        if (TextUtils.isEmpty(appId)) {
            appId = DeviceIdHelper.getDeviceId(getContext());
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + appId);
        }
        return appId;
    }

    public String getTargetPackage(Intent intent) {
        String targetPackage = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // A missing or empty target falls back to this application's own package name.
        if (TextUtils.isEmpty(targetPackage)) targetPackage = getContext().getPackageName();
        return targetPackage;
    }

    public String getRequestId(Intent intent) {
        String requestId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestId);
        // Without a request id the current time in whole seconds is used, e.g. 12345678 ms gives
        // "12345".
        if (TextUtils.isEmpty(requestId)) requestId = String.valueOf(System.currentTimeMillis()/1000);
        return requestId;
    }

    public Context getContext() {
        return mContext;
    }

    public HandlerCallback getHandler() {
        return mHandler;
    }

    public boolean getFlagExtra(Intent intent) {
        // Reads false when the extra is absent.
        boolean clientDebugFlag = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + clientDebugFlag);
        return clientDebugFlag;
    }

    public long getLongExtra(Intent intent) {
        // Reads 0 when the extra is absent.
        long intentThresholdSdkVersion = intent.getLongExtra(StringDecoder._se_v1("").intern(), 0);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + intentThresholdSdkVersion);
        return intentThresholdSdkVersion;
    }

    public String getMessageExtra(Intent intent) {
        return intent.getStringExtra(StringDecoder._se_v1("").intern());
    }

    public String getExtraContent(Intent intent) {
        return intent.getStringExtra(StringDecoder._se_v1("").intern());
    }

    public String getExtraId(Intent intent) {
        // This value is what handleMessage passes to shouldProcess as the sign; it is null when
        // the extra is missing.
        return intent.getStringExtra(StringDecoder._se_v1("").intern());
    }

    private String getTypeName(int type) {
        // Types absent from the map return null, which handleMessage then appends to its log text.
        return messageTypes.get(type);
    }

    /**
     * send push message to specific client through broadcast mode.
     */
    public void dispatchMessage(MessageV3 message) {
        // Messages naming a non-empty ad package are never dispatched here.
        if (message != null && message.getAdvertisementOption() != null && !TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage()))
            return;
        // Older platforms hand the converted MzPushMessage to the HandlerCallback instead of
        // broadcasting.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) getHandler().sendNotification(getContext(), MzPushMessage.fromMessageV3(message));
        else {
            // On newer platforms the message is broadcast only when the target package has a
            // running process; otherwise nothing is sent.
            if (MzSystemUtils.isRunningProcess(getContext(), message.getUploadDataPackageName())) {
                String dispatchMessage = StringDecoder._se_v1("").intern() + message.getUploadDataPackageName();
                DebugLogger.i(StringDecoder._se_v1("").intern(), dispatchMessage);
                Intent intent = new Intent();
                // Targets that accept transmitted values receive the message as JSON text; others
                // receive the MessageV3 object itself under another extra.
                if (MinSdkChecker.isSupportTransmitMessageValue(mContext, message.getUploadDataPackageName())) {
                    intent.putExtra(StringDecoder._se_v1("").intern(), MessageParser.toJson(message));
                } else intent.putExtra(StringDecoder._se_v1("").intern(), message);
                intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                MzSystemUtils.sendMessageFromBroadcast(getContext(), intent, StringDecoder._se_v1("").intern(), message.getUploadDataPackageName());
            }
        }
    }

    /**
     * cache the task id or the notify id of the message
     */
    public void showMessageNotification(MessageV3 message) {
        NotificationInfo notificationInfo = NotificationInfo.from(message);
        // Nothing is stored when NotificationInfo.from yields null.
        if (notificationInfo != null) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + notificationInfo.getTaskId() + StringDecoder._se_v1("").intern() + notificationInfo.getNotifyId());
            if (!TextUtils.isEmpty(notificationInfo.getTaskId())) {
                NotificationIdStore.getInstance(getContext()).putTaskId(message.getUploadDataPackageName(), notificationInfo.getTaskId());
            } else {
                NotificationIdStore.getInstance(getContext()).putNotifyIds(message.getUploadDataPackageName(), new int[]{notificationInfo.getNotifyId()});
            }
        }
    }

    public void reportAdvertisement(Context context, MessageV3 message) {
        // Only messages with a non-empty ad package are affected; their notification is cancelled
        // by notify id when a NotificationHandler is available.
        if (message.getAdvertisementOption() != null && !TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            NotificationHandler notificationHandler = NotificationHandlerHolder.getInstance(context).getNotificationHandler();
            if (notificationHandler != null) {
                NotificationInfo notificationInfo = NotificationInfo.from(message);
                if (notificationInfo != null) {
                    notificationHandler.cancel(notificationInfo.getNotifyId());
                }
            }
        }
    }

    public MessageCallback buildNotification(T instance) {
        // The default callback is the shared NotificationHandler from NotificationHandlerHolder,
        // which may be null.
        return NotificationHandlerHolder.getInstance(getContext()).getNotificationHandler();
    }

    /**
     * process push message
     */
    public final boolean processMessage(MessageV3 message, String sign) {
        // A message without a sign value is rejected before any package lookup or network request.
        String signValue = MessageRule.parseNotificationValue(message);
        String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(signValue)) {
            DebugLogger.i(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        String targetPackage = message.getPackageName();
        String packageSign = PackageSettings.getPackageSign(getContext(), targetPackage);
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + packageSign);
        // The sign parameter is used only by this trust check; the later verifications use the
        // sign value parsed from the message.
        if (isPackageTrusted(packageSign, message, sign)) {
            DebugLogger.i(tag, StringDecoder._se_v1("").intern());
            return true;
        }
        String matchedLog = StringDecoder._se_v1("").intern();
        if (verifySignature(packageSign, message, signValue)) {
            DebugLogger.i(tag, matchedLog);
            return true;
        }
        // Reached only when the stored sign is absent or fails; the fetched token is saved as the
        // package sign only after it verifies, so a token that fails never replaces the stored
        // one.
        packageSign = requestToken();
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + packageSign);
        if (verifySignature(packageSign, message, signValue)) {
            PackageSettings.setPackageSign(getContext(), message.getPackageName(), packageSign);
            DebugLogger.i(tag, matchedLog);
            return true;
        }
        DebugLogger.e(tag, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Parses the string as JSON and compares one field with this application's package name;
     * malformed JSON or a missing field is caught and yields false.
     */
    public boolean isPackageMatch(String targetPackage) {
        try {
            JSONObject mIntentJson = new JSONObject(targetPackage);
            return getContext().getPackageName().equals(mIntentJson.getString(StringDecoder._se_v1("").intern()));

        } catch (Exception mE) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return false;
    }

    public String fetchToken() {
        // The response data is cast to String and wrapped in MessageRule.Extra, whose tag becomes
        // the token; a request that returns no usable tag yields an empty or null token for
        // requestToken to retry.
        ApiResult result = ApiClient.create(StringDecoder._se_v1("").intern()).request().execute();
        MessageRule.Extra extraModel = new MessageRule.Extra((String) result.getData());
        return extraModel.getTag();
    }

    public String parseExtra(String extrasStr) {
        // Returns an empty string when the JSON cannot be parsed, the nested object is missing, or
        // the key is absent or empty.
        String key = StringDecoder._se_v1("").intern();
        String extra = "";
        try {
            JSONObject mediaObject = new JSONObject(extrasStr);
            JSONObject obj = mediaObject.getJSONObject(StringDecoder._se_v1("").intern());
            if (obj.has(key) && !TextUtils.isEmpty(obj.getString(key))) {
                extra = obj.getString(key);
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return extra;
    }

    /**
     * accepts a message once without a stored package sign when the package carries the trust flag,
     * the flag is cleared afterwards
     */
    private boolean isPackageTrusted(String packageSign, MessageV3 message, String signValue) {
        String tag = StringDecoder._se_v1("").intern();
        String reason;
        // A stored sign means verification decides, so trust is not consulted; a sign not equal to
        // the fixed marker value is also refused. Only when both pass is the package's trust flag
        // read.
        if (!TextUtils.isEmpty(packageSign)) {
            reason = StringDecoder._se_v1("").intern();
        } else if (!StringDecoder._se_v1("").intern().equals(signValue)) {
            reason = StringDecoder._se_v1("").intern();
        } else {
            if (PackageSettings.hasTrustFlag(getContext(), message.getPackageName())) {
                // The flag is cleared before accepting, so it admits one message; the next one
                // with no stored sign falls through to verification.
                PackageSettings.setTrustFlag(getContext(), message.getPackageName(), false);
                return true;
            }
            reason = StringDecoder._se_v1("").intern();
        }
        DebugLogger.i(tag, reason);
        return false;
    }

    private boolean verifySignature(String packageSign, MessageV3 message, String signValue){
        String tag = StringDecoder._se_v1("").intern();
        // An empty sign, whether none was stored or the token fetch failed, fails without
        // computing anything.
        if (TextUtils.isEmpty(packageSign)) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        // The package sign and the message's sign value are combined by SignatureUtils, and the
        // result must match the message under MessageRule.matches.
        packageSign = SignatureUtils.getSignature(packageSign, signValue);
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + packageSign);
        boolean result = MessageRule.matches(packageSign, message);
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + result);
        return result;
    }

    // tries the token request up to two times
    private String requestToken() {
        String packageSign = null;
        // Stops at the first non-empty token; after two empty results the last one is returned and
        // verifySignature rejects it.
        for (int requestCount = 0; requestCount < 2; requestCount++) {
            packageSign = fetchToken();
            if (!TextUtils.isEmpty(packageSign)) {
                break;
            }
        }
        return packageSign;
    }
}
