package com.igexin.sdk.main;

import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.ActionPacket;

import org.json.JSONObject;

/** Reports what happened to a push task (shown, clicked, an action run) to the server. */
public final class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    private FeedbackImpl() {
    }

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public final boolean feedbackMessageAction(PushTaskBean task, String actionId) {
        return feedbackMessageAction(task, actionId, null);
    }

    public final boolean feedbackMessageAction(PushTaskBean task, String actionId, String traceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskid", task.getTaskId());
            json.put("messageid", task.getMessageId());
            json.put("appid", task.getAppid());
            json.put("actionid", actionId);
            json.put("traceid", traceId);
        } catch (Exception ignored) {
        }
        ActionPacket packet = new ActionPacket();
        packet.flags = 128;
        packet.seqId = (int) System.currentTimeMillis();
        packet.payload = json.toString();
        packet.tag = PushGlobals.clientId;
        CoreHelper messenger = CoreHelper.Holder.getInstance();
        return messenger.messenger != null && messenger.messenger.send(String.valueOf(PushGlobals.clientId), packet, false) == 0;
    }
}
