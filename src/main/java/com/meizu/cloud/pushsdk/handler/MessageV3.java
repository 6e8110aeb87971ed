package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;

import java.util.HashMap;
import java.util.Map;

/** A push message as the handlers see it. */
public class MessageV3 implements Parcelable {
    private String taskId;
    private String seqId;
    private String deviceId;
    private String title;
    private String content;
    private String packageName;
    private int clickType;
    private boolean isDiscard;
    private String activity;
    private String webUrl;
    private String uriPackageName;
    private String pushTimestamp;
    private String uploadDataPackageName;
    private Map<String, String> paramsMap;
    private String throughMessage;
    private String notificationMessage;
    private long delayedReportMillis;
    private AdvertisementOption advertisementOption;
    private AdvanceSetting advanceSetting = new AdvanceSetting();
    private AdvanceSettingEx advanceSettingEx = new AdvanceSettingEx();

    public MessageV3() {
    }

    @SuppressWarnings("unchecked")
    protected MessageV3(Parcel in) {
        taskId = in.readString();
        seqId = in.readString();
        deviceId = in.readString();
        title = in.readString();
        content = in.readString();
        packageName = in.readString();
        clickType = in.readInt();
        isDiscard = in.readInt() != 0;
        activity = in.readString();
        webUrl = in.readString();
        uriPackageName = in.readString();
        pushTimestamp = in.readString();
        uploadDataPackageName = in.readString();
        paramsMap = (Map<String, String>) in.readSerializable();
        throughMessage = in.readString();
        notificationMessage = in.readString();
        delayedReportMillis = in.readLong();
        advertisementOption = (AdvertisementOption) in.readSerializable();
        advanceSetting = (AdvanceSetting) in.readSerializable();
        advanceSettingEx = (AdvanceSettingEx) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(deviceId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(packageName);
        dest.writeInt(clickType);
        dest.writeInt(isDiscard ? 1 : 0);
        dest.writeString(activity);
        dest.writeString(webUrl);
        dest.writeString(uriPackageName);
        dest.writeString(pushTimestamp);
        dest.writeString(uploadDataPackageName);
        dest.writeSerializable(paramsMap == null ? null : new HashMap<>(paramsMap));
        dest.writeString(throughMessage);
        dest.writeString(notificationMessage);
        dest.writeLong(delayedReportMillis);
        dest.writeSerializable(advertisementOption);
        dest.writeSerializable(advanceSetting);
        dest.writeSerializable(advanceSettingEx);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    /** builds the message of a serialized notification message for the target package */
    public static MessageV3 parse(String targetPackage, String pushAppId, String taskId, MPushMessage pushMessage) {
        MessageV3 message = new MessageV3();
        message.setPackageName(targetPackage);
        message.setUploadDataPackageName(targetPackage);
        message.setDeviceId(pushAppId);
        message.setTaskId(taskId);
        message.setSeqId(pushMessage.seqId);
        message.setTitle(pushMessage.title);
        message.setContent(pushMessage.content);
        message.setClickType(pushMessage.clickType);
        message.setIsDiscard(pushMessage.isDiscard);
        message.setActivity(pushMessage.activity);
        message.setWebUrl(pushMessage.webUrl);
        message.setUriPackageName(pushMessage.uriPackageName);
        message.setPushTimestamp(pushMessage.pushTimestamp);
        message.setNotificationMessage(pushMessage.notificationMessage);
        message.setParamsMap(pushMessage.params);
        return message;
    }

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getSeqId() { return seqId; }
    public void setSeqId(String seqId) { this.seqId = seqId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getClickType() { return clickType; }
    public void setClickType(int clickType) { this.clickType = clickType; }
    public boolean isDiscard() { return isDiscard; }
    public void setIsDiscard(boolean isDiscard) { this.isDiscard = isDiscard; }
    public String getActivity() { return activity; }
    public void setActivity(String activity) { this.activity = activity; }
    public String getWebUrl() { return webUrl; }
    public void setWebUrl(String webUrl) { this.webUrl = webUrl; }
    public String getUriPackageName() { return uriPackageName; }
    public void setUriPackageName(String uriPackageName) { this.uriPackageName = uriPackageName; }
    public String getPushTimestamp() { return pushTimestamp; }
    public void setPushTimestamp(String pushTimestamp) { this.pushTimestamp = pushTimestamp; }
    public String getUploadDataPackageName() { return uploadDataPackageName; }
    public void setUploadDataPackageName(String name) { this.uploadDataPackageName = name; }
    public Map<String, String> getParamsMap() { return paramsMap; }
    public void setParamsMap(Map<String, String> paramsMap) { this.paramsMap = paramsMap; }
    public String getThroughMessage() { return throughMessage; }
    public void setThroughMessage(String throughMessage) { this.throughMessage = throughMessage; }
    public String getNotificationMessage() { return notificationMessage; }
    public void setNotificationMessage(String message) { this.notificationMessage = message; }
    public long getDelayedReportMillis() { return delayedReportMillis; }
    public void setDelayedReportMillis(long millis) { this.delayedReportMillis = millis; }
    public AdvertisementOption getAdvertisementOption() { return advertisementOption; }
    public void setAdvertisementOption(AdvertisementOption option) { this.advertisementOption = option; }
    public AdvanceSetting getAdvanceSetting() { return advanceSetting; }
    public AdvanceSettingEx getAdvanceSettingEx() { return advanceSettingEx; }

    @Override
    public String toString() {
        return "MessageV3{taskId=" + taskId + ", title=" + title + ", package=" + uploadDataPackageName + "}";
    }
}
