/*
 * Funnels error and warning output through one shared Logger configured with a fixed tag, file
 * settings and a suffix, with logcat output turned off. The Logger is created with the GtcProvider
 * context when InstanceHolder is first loaded, at the latest on the first call to any static
 * method here.
 */
package com.getui.gtc.dyc.log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class LogHelper {

    private Logger logger;

    private LogHelper() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(StringDecoder._se_v1("").intern());
        logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(StringDecoder._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static Logger getLogger() {
        return InstanceHolder.getInstance().logger;
    }

    public static void logError(String log) {
        InstanceHolder.getInstance().logger.e(log);
    }

    public static void logWarning(Throwable t) {
        InstanceHolder.getInstance().logger.w(t);
    }

    public static void logException(Throwable t) {
        InstanceHolder.getInstance().logger.e(t);
    }

    public static class InstanceHolder {
        private static LogHelper instance = new LogHelper();

        public static LogHelper getInstance() {
            return instance;
        }
    }
}
