package com.getui.gtc.dim.settings;

/** A device-info value and the time it was read. */
public final class DimResult {
    public final Object value;
    public final long time;

    public DimResult(Object value, long time) {
        this.value = value;
        this.time = time;
    }
}
