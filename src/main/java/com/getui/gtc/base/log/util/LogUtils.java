package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.formatter.SimpleLogFormatter;

public final class LogUtils {
    private LogUtils() {
    }

    /** The given formatter, or a logcat formatter when none is given. */
    public static ILogFormatter checkFormatter(ILogFormatter formatter) {
        return formatter != null ? formatter : new SimpleLogFormatter();
    }
}
