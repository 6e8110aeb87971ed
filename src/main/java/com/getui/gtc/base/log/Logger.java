package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

import com.getui.gtc.base.log.config.LogConfigController;
import com.getui.gtc.base.log.file.EncryptedFileLogDestination;
import com.getui.gtc.base.log.formatter.DetailedLogFormatter;
import com.getui.gtc.base.log.formatter.SimpleLogFormatter;

import java.io.File;

/**
 * A logger with two outputs: logcat (switched by {@link #setLogcatEnable}) and the encrypted log file,
 * which {@link LogConfigController} switches on from a properties file.
 */
public class Logger {

    private final EncryptedFileLogDestination fileDestination;
    private final DetailedLogFormatter fileFormatter;
    private final LogConfigController fileController;
    private final SimpleLogFormatter logcatFormatter = new SimpleLogFormatter();
    private boolean logcatEnabled = true;

    public Logger(Context context) {
        fileDestination = new EncryptedFileLogDestination(context);
        fileFormatter = new DetailedLogFormatter(context, fileDestination);
        fileController = new LogConfigController(context, fileFormatter);
    }

    public void setGlobalTag(String tag) {
        fileFormatter.tag = tag;
        logcatFormatter.tag = tag;
    }

    public void setFileEnableProperty(String key) {
        fileController.loadConfig(key);
    }

    public void setLogcatEnable(boolean enabled) {
        logcatEnabled = enabled;
    }

    public void setLogFileNameSuffix(String suffix) {
        fileDestination.logFileName = fileDestination.logFileName + suffix;
        fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.logFileName);
    }

    public void setStackOffset(int offset) {
        fileFormatter.stackDepth += offset;
        logcatFormatter.stackDepth += offset;
    }

    public void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public void w(String msg) {
        log(Log.WARN, msg, null);
    }

    public void w(Throwable t) {
        log(Log.WARN, null, t);
    }

    public void e(String msg) {
        log(Log.ERROR, msg, null);
    }

    public void e(Throwable t) {
        log(Log.ERROR, null, t);
    }

    public void e(String msg, Throwable t) {
        log(Log.ERROR, msg, t);
    }

    /** Writes to the log file only, when the file log is switched on. */
    public void filelog(int priority, String tag, String msg, Throwable t) {
        if (fileController.isLoggable(priority, tag)) {
            fileController.log(priority, tag, msg, t);
        }
    }

    private void log(int priority, String msg, Throwable t) {
        if (logcatEnabled) {
            logcatFormatter.log(priority, null, msg, t);
        }
        filelog(priority, null, msg, t);
    }
}
