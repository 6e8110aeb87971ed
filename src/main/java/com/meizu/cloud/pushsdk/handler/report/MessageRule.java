/*
 * Parses a JSON rule into a MessageRule and tests a MessageV3 push message against it. It also
 * pulls a single value out of a message's notification JSON. matches is the entry point: it builds
 * a rule through fromJson, then checks expiry, title, content, task id and type in that order, and
 * returns false at the first check that fails. The field defaults stand for absent JSON fields:
 * taskId "-1", type -1, empty title, content and payload, and expireTime 0. Extra is a separate
 * holder that is filled from its own JSON object.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRule {
    /**
     * Absolute expiry in Unix seconds, compared with System.currentTimeMillis()/1000 in matches.
     * It stays 0 when the JSON lacks it, so such a rule is treated as already expired.
     */
    private int expireTime;
    /**
     * The sentinel "-1" tells matches to skip the task id comparison.
     */
    private String taskId = String.valueOf(-1);
    private String title = "";
    private String content = "";
    /**
     * Stays -1 unless the JSON sets it, and in that case matches rejects every message.
     */
    private int type = -1;
    /**
     * A substring that the message field chosen by type must contain.
     */
    private String payload = "";

    public MessageRule() {

    }

    /**
     * Each field is set only when its key is present and not JSON null, so missing keys keep the
     * field defaults. Any exception, such as malformed JSON or a non-numeric value read with
     * getInt, is logged and the partly filled rule is still returned. The method never returns
     * null.
     */
    private static MessageRule fromJson(final String JsonString) {
        final String VALUE_EXPIRE_TIME = StringDecoder.decode("").intern();
        final String VALUE_TASK_ID = StringDecoder.decode("").intern();
        final String VALUE_TITLE = StringDecoder.decode("").intern();
        final String VALUE_CONTENT = StringDecoder.decode("").intern();
        final String VALUE_TYPE = StringDecoder.decode("").intern();
        final String VALUE_PAYLOAD = StringDecoder.decode("").intern();

        MessageRule rule = new MessageRule();

        try {

            JSONObject jsonObject = new JSONObject(JsonString);

            if (!jsonObject.isNull(VALUE_EXPIRE_TIME)) {
                rule.setExpireTime(jsonObject.getInt(VALUE_EXPIRE_TIME));
            }

            if (!jsonObject.isNull(VALUE_TASK_ID)) {
                rule.setTaskId(jsonObject.getString(VALUE_TASK_ID));
            }

            if (!jsonObject.isNull(VALUE_TITLE)) {
                rule.setTitle(jsonObject.getString(VALUE_TITLE));
            }

            if (!jsonObject.isNull(VALUE_CONTENT)) {
                rule.setContent(jsonObject.getString(VALUE_CONTENT));
            }

            if (!jsonObject.isNull(VALUE_TYPE)) {
                rule.setType(jsonObject.getInt(VALUE_TYPE));
            }

            if (!jsonObject.isNull(VALUE_PAYLOAD)) {
                rule.setPayload(jsonObject.getString(VALUE_PAYLOAD));
            }

        }catch (Exception e) {
            DebugLogger.e(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern() + e.getMessage());
        }

        return rule;
    }

    /**
     *
     * 按规则匹配消息：
     * expireTime：过期时间（秒），已过期时不匹配
     * title（缺省：空）：消息标题需包含该值
     * content（缺省：空）：消息内容需包含该值
     * taskId：为-1时不比较，否则需与消息的taskId相同
     * type：为-1时不匹配；为1时比较activity，为2时比较web页面地址，为3时比较自定义内容，其他值直接匹配
     *
     */
    public static boolean matches(String rule, MessageV3 message) {
        // roleObj is never null, because fromJson always returns an object even when parsing
        // fails.
        MessageRule roleObj = MessageRule.fromJson(rule);
        final String TAG = StringDecoder.decode("").intern();
        DebugLogger.e(TAG, StringDecoder.decode("").intern() + roleObj);
        // Example: with expireTime 100 and a current time of 101 seconds, 101 > 100, so the rule
        // is expired and the method returns false.
        if (System.currentTimeMillis() / 1000 > roleObj.getExpireTime()) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }
        // String.contains with the empty default title is true for any title, so a rule without a
        // title field does not filter on title.
        if (!message.getTitle().contains(roleObj.getTitle())) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }
        if (!message.getContent().contains(roleObj.getContent())) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }

        // Unless taskId is the "-1" sentinel, the ids must be exactly equal. For example, rule
        // "42" rejects a message whose taskId is "43".
        if (!String.valueOf(-1).equals(roleObj.getTaskId()) && !roleObj.getTaskId().equals(message.getTaskId())) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }

        // A rule that never set type rejects the message here, even if every earlier check passed.
        if (roleObj.getType() == -1) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }
        final int type = roleObj.getType();
        // Types 1, 2 and 3 choose which message field must contain the payload, and an empty
        // payload passes all three. Any other type value accepts the message outright.
        switch (type) {
            case 1:
                if (message.getActivity().contains(roleObj.getPayload())) {
                    return true;
                } else {
                    DebugLogger.e(TAG, StringDecoder.decode("").intern());
                    return false;
                }
            case 2:
                if (message.getWebUrl().contains(roleObj.getPayload())) {
                    return true;
                } else {
                    DebugLogger.e(TAG, StringDecoder.decode("").intern());
                    return false;
                }
            case 3:
                // The self-defined content is read from a MzPushMessage built from the message,
                // not from MessageV3 directly.
                MzPushMessage mzPushMessage = MzPushMessage.fromMessageV3(message);
                if (mzPushMessage.getSelfDefineContentString().contains(roleObj.getPayload())) {
                    return true;
                } else {
                    DebugLogger.e(TAG, StringDecoder.decode("").intern());
                    return false;
                }
            default:
                return true;
        }
    }

    /**
     *
     * 先从通知内容的嵌套对象中读取值，读取不到时再从顶层读取
     *
     */
    public static String parseNotificationValue(MessageV3 message) {

        // valueKey is looked up first inside the containerKey object, which is nested in a section
        // of the notification JSON. If that lookup yields nothing, valueKey is tried at the top
        // level. The method returns null when the notification is empty or neither lookup finds a
        // value.
        String containerKey = StringDecoder.decode("").intern();
        String valueKey = StringDecoder.decode("").intern();

        final String notification = message.getNotificationMessage();
        final String TAG = StringDecoder.decode("").intern();

        String value = null;
        if (!TextUtils.isEmpty(notification)) {
            try {
                JSONObject jsonObject = new JSONObject(notification);
                // getJSONObject throws JSONException when the section is missing, and that
                // exception sends control to the catch block and then to the fallback.
                JSONObject section = jsonObject.getJSONObject(StringDecoder.decode("").intern());
                if (!section.isNull(containerKey)) {
                    JSONObject container = section.getJSONObject(containerKey);
                    if (!container.isNull(valueKey)) {
                        value = container.getString(valueKey);
                    }
                }
            }catch (JSONException e) {
                DebugLogger.e(TAG,
                        StringDecoder.decode("").intern() + e.getMessage());
            }finally {
                // The check sits in finally, so the top-level fallback runs both after a
                // JSONException and after a clean parse that found no value or an empty one.
                // Errors in this fallback are swallowed, so value can stay null.
                if (TextUtils.isEmpty(value)) {
                    try {
                        JSONObject jsonObject = new JSONObject(notification);
                        value = jsonObject.getString(valueKey);
                    }catch (Exception e) {
                        //ignore
                    }
                }
            }
        }

        DebugLogger.i(TAG, StringDecoder.decode("").intern() + value);

        return value;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        final String taskId = StringDecoder.decode("").intern();
        final String title = StringDecoder.decode("").intern();
        final String content = StringDecoder.decode("").intern();
        final String type = StringDecoder.decode("").intern();
        final String payload = StringDecoder.decode("").intern();

        final String expireTime = StringDecoder.decode("").intern();

        // Builds labelled pairs for logging, with expireTime first even though its label is
        // declared last.
        return expireTime + this.expireTime + "" +
                taskId + this.taskId + "" +
                title + this.title + "" +
                content + this.content + "" +
                type + this.type + "" +
                payload + this.payload + "";
    }

    /**
     * Holds three optional strings read from a JSON object. Each field stays null when its key is
     * absent or JSON null, or when a JSONException occurs before it is read.
     */
    public static class Extra {
        public String label;
        public String tag;
        public String detail;

        public Extra(String json) {

            final String VALUE_LABEL = StringDecoder.decode("").intern();
            final String VALUE_DETAIL = StringDecoder.decode("").intern();
            final String VALUE_TAG = StringDecoder.decode("").intern();

            // Null or empty input skips parsing entirely and logs nothing, so all three fields
            // stay null.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    if (!jsonObject.isNull(VALUE_LABEL)) {
                        setLabel(jsonObject.getString(VALUE_LABEL));
                    }

                    if (!jsonObject.isNull(VALUE_DETAIL)) {
                        setDetail(jsonObject.getString(VALUE_DETAIL));
                    }

                    if (!jsonObject.isNull(VALUE_TAG)) {
                        setTag(jsonObject.getString(VALUE_TAG));
                    }

                }catch (JSONException e) {
                    DebugLogger.e(StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern() + e.getMessage());
                }
            }

        }

        public String getTag() {
            return tag;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            final String label = StringDecoder.decode("").intern();
            final String detail = StringDecoder.decode("").intern();
            final String tag = StringDecoder.decode("").intern();

            return label + this.label + "" +
                    detail + this.detail + "" +
                    tag + this.tag + "";
        }
    }
}
