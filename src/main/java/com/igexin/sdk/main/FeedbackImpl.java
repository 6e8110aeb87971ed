package com.igexin.sdk.main;

import com.igexin.push.core.PushScheduler;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

/** Reports to the server what happened to a push message (received, shown, clicked, ...). */
public final class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public boolean feedbackMessageAction(PushTaskBean task, String actionId) {
        return feedbackMessageAction(task, actionId, null);
    }

    public boolean feedbackMessageAction(PushTaskBean task, String actionId, String extra) {
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("action", "pushmessage_feedback");
            json.put("id", String.valueOf(now));
            json.put("appid", task.getAppid());
            json.put("taskid", task.getTaskId());
            json.put("messageid", task.getMessageId());
            json.put("actionid", actionId);
            json.put("timestamp", String.valueOf(now));
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (Exception ignored) {
        }
        PushScheduler.sendUpstream(json.toString(), now);
        return true;
    }
}
