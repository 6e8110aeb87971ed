package com.igexin.push.core.dispatch.action;

import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.ServiceControl;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.NotifyPacket;
import com.igexin.sdk.main.FeedbackImpl;

import org.json.JSONObject;

/**
 * Type 26, a push message: its JSON becomes a push task whose pass-through payload goes to the app and
 * whose action chain (notification, clear, start a URL, ...) runs from its first action.
 */
public final class LogUploadAction extends BaseAction {
    public static final String FEEDBACK_RECEIVED = "0";

    @Override
    public boolean onEvent(Object obj) {
        if (!(obj instanceof NotifyPacket)) {
            return false;
        }
        Object payload = ((NotifyPacket) obj).payload;
        try {
            JSONObject json = new JSONObject(payload instanceof byte[] ? new String((byte[]) payload) : String.valueOf(payload));
            PushTaskBean bean = new PushTaskBean();
            bean.setTaskId(json.getString("taskid"));
            bean.setMessageId(json.getString("messageid"));
            bean.setAppid(json.optString("appid", PushGlobals.appId));
            bean.setId(json.optString("id"));
            String key = PushDispatcher.concatKey(bean.getTaskId(), bean.getMessageId());
            if (PushGlobals.taskMap.containsKey(key) || !ServiceControl.getInstance().checkTask(json, bean)) {
                return true;
            }
            PushGlobals.taskMap.put(key, bean);
            PushGlobals.pendingMessages.put(key, json);
            FeedbackImpl.getInstance().feedbackMessageAction(bean, FEEDBACK_RECEIVED);
            if (json.has("payload")) {
                PushDispatcher.sendMessage(bean.getTaskId(), bean.getMessageId(), bean.getAppid(), json.getString("payload"));
            }
            if (bean.getFirstActionId() != null) {
                PushDispatcher.validateParams(bean.getTaskId(), bean.getMessageId(), bean.getFirstActionId());
            }
        } catch (Exception ignored) {
        }
        return true;
    }
}
