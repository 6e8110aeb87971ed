package com.getui.gtc.api;

import com.getui.gtc.manager.GtcService;

/** The GTC core's entry for the push client: client id, module loading and extension removal. */
public final class GtcManager {
    private static final GtcManager instance = new GtcManager();

    public static GtcManager getInstance() {
        return instance;
    }

    /** Starts the core if needed; the current cid now, and the callback gets it (and a new one from the server). */
    public String requestCid(GtcIdCallback callback) {
        return GtcService.Holder.getInstance().requestId(callback);
    }

    public void loadSdk(SdkInfo info) {
        GtcService.Holder.getInstance().register(info);
    }

    public void removeExt(String sdkId, int[] ids) {
        GtcService.Holder.getInstance().removeEntries(ids);
    }
}
