package com.igexin.push.core.dispatch.action;

import com.igexin.common.lib.log.Logger2;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.PushServiceClient;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.NotifyPacket;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Type 26: a push message. Its payload is a JSON task (taskid, messageid, appid, payload);
 * the task is kept by its id and its payload goes to the app.
 */
public final class LogUploadAction extends BaseAction {
    @Override
    public final boolean onEvent(Object obj) {
        if (!(obj instanceof NotifyPacket)) {
            return true;
        }
        Object payload = ((NotifyPacket) obj).payload;
        try {
            String text = payload instanceof byte[] ? new String((byte[]) payload, StandardCharsets.UTF_8) : (String) payload;
            JSONObject json = new JSONObject(text);
            PushTaskBean task = new PushTaskBean();
            task.setTaskId(json.optString("taskid"));
            task.setMessageId(json.optString("messageid"));
            task.setAppid(json.optString("appid", PushGlobals.appId));
            PushGlobals.taskMap.put(task.getTaskId(), task);
            PushServiceClient.getInstance().deliver(task.getTaskId(), task.getMessageId(), task.getAppid(), json.optString("payload"));
        } catch (Exception e) {
            Logger2.log(e.toString());
        }
        return true;
    }
}
