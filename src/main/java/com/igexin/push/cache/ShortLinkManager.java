package com.igexin.push.cache;

import com.igexin.push.core.PushGlobals;

/** Address cache used on mobile networks. */
public final class ShortLinkManager extends DomainCache {
    private static ShortLinkManager instance;
    private final LinkListener strategy = new ProbeStrategy(this);

    private ShortLinkManager() {
        super(PushGlobals.extraValue, PushGlobals.secretValue);
    }

    public static synchronized ShortLinkManager getInstance() {
        if (instance == null) {
            instance = new ShortLinkManager();
        }
        return instance;
    }

    @Override
    public final int getChannelType() {
        return CacheConfig.ChannelType.LONG;
    }

    @Override
    public final LinkListener getStrategy() {
        return strategy;
    }
}
