package com.vivo.push.sdk;

import com.vivo.push.PushManager;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.util.Logger;

/** The client as a whole: once the server switches its message receiver off, push is off. */
public final class PushSdk {
    private static final PushSdk INSTANCE = new PushSdk();

    private PushSdk() {
    }

    public static PushSdk getInstance() {
        return INSTANCE;
    }

    public final void onReceiverDisabled() {
        ClientConfigManagerImpl.getInstance(PushManager.getInstance().getContext()).setEnablePush(false);
        Logger.info("PushSdk", "message receiver disabled: push off");
    }
}
