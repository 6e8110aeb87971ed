package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The JSON form of a notification item, and the message that the app's callback gets for it. */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    public static String serialize(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject().put("targetType", item.targetType)
                    .put("targetContent", item.targetContent).put("title", item.title).put("content", item.content)
                    .put("iconUrl", item.iconUrl).put("coverUrl", item.coverUrl).put("purePicUrl", item.purePicUrl)
                    .put("showBigPicOnMobileNet", item.showBigPicOnMobileNet).put("skipType", item.skipType)
                    .put("skipContent", item.skipContent);
            if (item.params != null) {
                object.put("params", new JSONObject(item.params));
            }
            return object.toString();
        } catch (JSONException e) {
            Logger.error("NotificationUtils", "cannot write item: " + e);
            return null;
        }
    }

    /** The item that serialize() wrote; null for a text that is not one. */
    public static InsideNotificationItem deserialize(String json) {
        try {
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            item.targetType = object.optInt("targetType");
            item.targetContent = object.optString("targetContent", null);
            item.title = object.optString("title", null);
            item.content = object.optString("content", null);
            item.iconUrl = object.optString("iconUrl", null);
            item.coverUrl = object.optString("coverUrl", null);
            item.purePicUrl = object.optString("purePicUrl", null);
            item.showBigPicOnMobileNet = object.optBoolean("showBigPicOnMobileNet");
            item.skipType = object.optInt("skipType");
            item.skipContent = object.optString("skipContent", null);
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                item.params = new HashMap<>();
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    item.params.put(key, params.getString(key));
                }
            }
            return item;
        } catch (JSONException e) {
            Logger.error("NotificationUtils", "not an item: " + e);
            return null;
        }
    }

    public static UPSNotificationMessage toNotificationMessage(InsideNotificationItem item) {
        Map<String, String> params = item.params == null ? new HashMap<String, String>() : item.params;
        return new UPSNotificationMessage(item.msgId, item.title, item.content, item.skipType, item.skipContent, params);
    }
}
