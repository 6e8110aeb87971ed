/*
 * Routes all static logging calls to one shared Logger, built on first use through the nested
 * holder, with logcat output switched off and file output governed by a property.
 */
package com.getui.gtc.log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/**
 * 功能描述:Log日志操作入口&#10;
 */
public final class LogUtil {
    public static final class Holder{
        /**
         * Created when Holder is first loaded, so the provider context must be available before
         * the first logging call.
         */
        private static LogUtil inst = new LogUtil();
        public static LogUtil getInstance(){ return inst;}
    }
    public Logger logger;

    private LogUtil(){
        this.logger = new Logger(GtcProvider.context());
        String globleTag = StringDecoder.decode("").intern();
        this.logger.setGlobalTag(globleTag);
        this.logger.setFileEnableProperty(StringDecoder.decode("").intern());
        this.logger.setLogcatEnable(false);
        // The global tag doubles as the log file name suffix.
        this.logger.setLogFileNameSuffix(globleTag);
        this.logger.setStackOffset(1);
    }

    public static void debug(String debug){
        Holder.getInstance().logger.d(debug);
    }
    public static void warn(Throwable t){
        Holder.getInstance().logger.w(t);
    }
    public static void warn(String warn){
        Holder.getInstance().logger.w(warn);
    }

    public static void error(Throwable t){
        Holder.getInstance().logger.e(t);
    }
    public static void error(String error){
        Holder.getInstance().logger.e(error);
    }

    public static void fileLog(Throwable t){
        // Passes only the throwable or only the message, leaving the other argument null.
        Holder.getInstance().logger.filelog(2,null,null,t);
    }
    public static void fileLog(String msg){
        Holder.getInstance().logger.filelog(2,null,msg,null);
    }
}
