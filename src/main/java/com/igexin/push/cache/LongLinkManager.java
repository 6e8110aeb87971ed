package com.igexin.push.cache;

import com.igexin.push.core.PushGlobals;

/** Address cache used on Wi-Fi. */
public final class LongLinkManager extends DomainCache {
    private static LongLinkManager instance;
    private final LinkListener strategy = new ProbeStrategy(this);

    private LongLinkManager() {
        super(PushGlobals.extraBackupValue, PushGlobals.secretBackupValue);
    }

    public static synchronized LongLinkManager getInstance() {
        if (instance == null) {
            instance = new LongLinkManager();
        }
        return instance;
    }

    @Override
    public final int getChannelType() {
        return CacheConfig.ChannelType.SHORT;
    }

    @Override
    public final LinkListener getStrategy() {
        return strategy;
    }
}
