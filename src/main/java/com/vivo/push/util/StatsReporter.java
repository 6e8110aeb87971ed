package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.command.ExtraMapCommand;

import java.util.HashMap;

/** Reports a status code of a message to the push service. */
public final class StatsReporter {
    public static final String KEY_MSG_ID = StringDecoder._se_v1("").intern();
    public static final String KEY_APP = StringDecoder._se_v1("").intern();

    private StatsReporter() {
    }

    public static void report(long code, HashMap<String, String> extras) {
        ExtraMapCommand command = new ExtraMapCommand(code);
        command.setExtras(extras);
        PushManager.getInstance().sendCommand(command);
    }

    public static void reportEvent(Context context, long msgId, long code) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put(KEY_MSG_ID, String.valueOf(msgId));
        String app = AppUtils.getAppInfo(context, context.getPackageName());
        if (!TextUtils.isEmpty(app)) {
            extras.put(KEY_APP, app);
        }
        report(code, extras);
    }
}
