package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.destination.DefaultLogDestination;

public final class DestinationUtils {
    private DestinationUtils() {
    }

    /** The given destination, or logcat when none is given. */
    public static ILogDestination wrap(ILogDestination destination) {
        return destination != null ? destination : new DefaultLogDestination();
    }
}
