package com.igexin.push.core;

import com.igexin.push.core.model.MessageRecord;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.helper.SdkSetupChecker;
import com.igexin.push.message.ActionPacket;

import org.json.JSONObject;

/** Sends the app's upstream messages and keeps its silent window. */
public final class PushScheduler {
    private PushScheduler() {
    }

    // A new API call: messages waiting for the session may go now.
    public static void refresh() {
        if (PushGlobals.sessionReady && CoreHelper.Holder.getInstance().sender != null) {
            CoreHelper.Holder.getInstance().sender.flush();
        }
    }

    /** Sends the app's message; it stays in the message cache until the server acknowledges it. */
    public static void submitRequest(String value, String serial, boolean binary, boolean acknowledged) {
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("serial", serial);
            json.put("payload", value);
            json.put("binary", binary);
        } catch (Exception ignored) {
        }
        ActionPacket packet = new ActionPacket();
        packet.flags = 128;
        packet.seqId = (int) now;
        packet.payload = json.toString();
        packet.tag = PushGlobals.clientId;
        if (acknowledged) {
            MessageStore.getInstance().addMessage(new MessageRecord(now, json.toString(), (byte) 3, now));
        }
        int result = CoreHelper.Holder.getInstance().sender.send(PushGlobals.clientId, packet, false);
        PushServiceClient.getInstance().deliverTo(serial, String.valueOf(result));
    }

    public static void setSilentWindow(int startHour, int hours) {
        SdkSetupChecker.silentStartHour = startHour;
        SdkSetupChecker.silentHours = hours;
    }
}
