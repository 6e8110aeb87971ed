package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushManager;
import com.vivo.push.command.RegisterCommand;

/** The app's link to the push service: refresh() registers the app with the service again. */
public final class PushClient {
    private final Context context;

    private PushClient(Context context) {
        this.context = context;
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public final void refresh() {
        PushManager.getInstance().sendCommand(new RegisterCommand(true, this.context.getPackageName()));
    }
}
