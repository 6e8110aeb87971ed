package com.igexin.push.cache;

/** Keeps a link's addresses sorted by the latency its probes measure and saves them. */
final class ProbeStrategy implements LinkListener {
    private final DomainCache cache;

    ProbeStrategy(DomainCache cache) {
        this.cache = cache;
    }

    @Override
    public final void onProbeResult(int result, ServerAddress address) {
        cache.addDomain(address);
        cache.scheduleSave();
    }
}
