package com.vivo.push;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the binder channel to the vivo push service that lives on the phone (outside this app).
 * There is no such service here, so the channel reports itself unavailable and the callers take the Intent path.
 */
public final class PushChannel {
    private PushChannel() {
    }

    public static PushChannel get(Context context, String target) {
        return new PushChannel();
    }

    public final boolean isAvailable() {
        return false;
    }

    /** Nothing is bound, so nothing is sent. */
    public final boolean send(Bundle payload) {
        return false;
    }
}
