package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.PushScheduler;
import com.igexin.sdk.main.SdkInitSwitch;

import org.json.JSONObject;

/** The push SDK's entry for the app: start the push service, the client id, aliases and the app's commands. */
public class PushManager {
    public static final String VERSION = "3.3.0";
    public static final String EXTRA_COMMAND = "command";
    public static int a_4;
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getVersion(Context context) {
        return VERSION;
    }

    /** Starts the push service, which builds the push core. */
    public void initialize(Context context) {
        new SdkInitSwitch(context).setSwitchOn(true);
        context.startService(new Intent(context, PushService.class));
    }

    public String getClientid(Context context) {
        return PushGlobals.clientId;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        return sendAlias("bind_alias", alias, sn);
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        return sendAlias(isSelf ? "unbind_alias" : "unbind_alias_all", alias, sn);
    }

    private boolean sendAlias(String action, String alias, String sn) {
        if (PushGlobals.clientId == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("action", action).put("id", String.valueOf(now)).put("cid", PushGlobals.clientId)
                    .put("appid", PushGlobals.appId).put("alias", alias).put("sn", sn);
        } catch (Exception ignored) {
        }
        PushScheduler.sendUpstream(json.toString(), now);
        return true;
    }

    /** Hands one of the app's commands to the push service as a Bundle. */
    public void sendCommand(Context context, Bundle command) {
        context.startService(new Intent(context, PushService.class).putExtra(EXTRA_COMMAND, command));
    }
}
