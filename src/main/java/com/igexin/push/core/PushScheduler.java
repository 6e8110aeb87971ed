package com.igexin.push.core;

import com.igexin.push.core.model.MessageRecord;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.helper.SdkSetupChecker;
import com.igexin.push.message.ActionPacket;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's upstream messages, the daily task-feedback count and the silent window. */
public final class PushScheduler {
    private static String feedbackDay;

    private PushScheduler() {
    }

    /** A new day starts a new count of task feedbacks. */
    public static synchronized void refresh() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(feedbackDay)) {
            feedbackDay = today;
            PushGlobals.taskCount = 0;
            PushGlobals.taskRecords.clear();
        }
    }

    /** Sends the app's custom message upstream and keeps it until the server confirms it. */
    public static void submitRequest(String value, String serial, boolean feedback, boolean flag) {
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("action", feedback ? "sendfeedbackmessage" : "sendmessage");
            json.put("id", String.valueOf(now));
            json.put("cid", PushGlobals.clientId);
            json.put("appid", PushGlobals.appId);
            json.put("taskid", serial);
            json.put("extraData", value);
            json.put("flag", flag);
        } catch (Exception ignored) {
        }
        sendUpstream(json.toString(), now);
    }

    /** Sends a JSON message upstream and keeps it in the cache until the server confirms it. */
    public static void sendUpstream(String text, long now) {
        MessageStore.getInstance().addMessage(new MessageRecord(now, text, (byte) 3, now));
        ActionPacket packet = new ActionPacket();
        packet.flags = 128;
        packet.seqId = (int) now;
        packet.subject = PushGlobals.clientId;
        packet.payload = text;
        packet.tag = PushGlobals.clientId;
        CoreHelper.Holder.getInstance().messenger.send("C-" + PushGlobals.clientId, packet, false);
    }

    /** No push is shown for the given hours from the start hour on. */
    public static void setSilentWindow(int startHour, int hours) {
        SdkSetupChecker.silentStartHour = startHour;
        SdkSetupChecker.silentHours = hours;
    }
}
