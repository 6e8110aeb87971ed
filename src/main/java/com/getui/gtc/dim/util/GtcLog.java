/*
 * Routes static logging calls to one shared Logger, configured in the private constructor with
 * logcat output off and a file-logging property and file-name suffix set. The instance is created
 * when SingletonHolder is first initialized, so GtcProvider.context() must be ready before the
 * first log call.
 */
package com.getui.gtc.dim.util;

import apkmanager.stringen.v1.Hc16f83c0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class GtcLog {

    private Logger logger;

    private GtcLog() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(Hc16f83c0._se_v1("").intern());
        logger.setFileEnableProperty(Hc16f83c0._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(Hc16f83c0._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static void debug(String msg) {
        SingletonHolder.getInstance().logger.d(msg);
    }

    public static void warn(Throwable e) {
        SingletonHolder.getInstance().logger.w(e);
    }

    public static void warnMessage(String msg) {
        SingletonHolder.getInstance().logger.w(msg);
    }

    public static void error(Throwable e) {
        SingletonHolder.getInstance().logger.e(e);
    }

    public static final class SingletonHolder {
        /**
         * Class initialization creates the instance once, on first use, without explicit locking.
         */
        private static GtcLog instance = new GtcLog();

        public static GtcLog getInstance() {
            return instance;
        }
    }

}
