/*
 * Process-wide entry point for logging that forwards every Logger call to the active delegate, by
 * default an AsyncFileLogger created along with the singleton. init takes effect once: it turns on
 * logcat echo for debuggable apps and points the delegate at a log directory for the package
 * unless a path is given.
 */
package com.meizu.cloud.pushsdk.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class LogManager extends DelegateHolder<Logger> implements Logger {
    private static LogManager instance;
    private boolean initialized;

    private LogManager(Logger writer) {
        super(writer);
        initialized = false;
    }

    public static LogManager getInstance() {
        // Double-checked locking creates the singleton on first use, and later calls skip the
        // lock.
        if (instance == null) {
            synchronized(LogManager.class) {
                if (instance == null) {
                    instance = new LogManager(new AsyncFileLogger());
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        init(context, null);
    }

    public void init(Context context, String path) {
        // Only the first init call takes effect; later calls, even with a different path, are
        // ignored.
        if (initialized) {
            return;
        }

        initialized = true;

        // Debug output follows the app's debuggable manifest flag.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        setDebugEnabled(debuggable);

        if (path == null) {
            // From Android Q on, the default directory sits under the documents path from
            // MzSystemUtils; earlier versions use the external storage root, and both end with the
            // package name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = MzSystemUtils.getDocumentsPath(context)
                        + StringDecoder.decode("").intern()
                        + context.getPackageName();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + StringDecoder.decode("").intern()
                        + context.getPackageName();
            }
        }

        setLogDir(path);
    }

    @Override
    public void setLogDir(String path) {
        // Forwarded through getActiveDelegate, as are all Logger calls below, so a set override
        // receives them instead of the default.
        getActiveDelegate().setLogDir(path);
    }

    @Override
    public void debug(String tag, String message) {
        getActiveDelegate().debug(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable tr) {
        getActiveDelegate().error(tag, message, tr);
    }

    @Override
    public void flush(boolean force) {
        getActiveDelegate().flush(force);
    }

    @Override
    public boolean isDebugEnabled() {
        return getActiveDelegate().isDebugEnabled();
    }

    @Override
    public void info(String tag, String message) {
        getActiveDelegate().info(tag, message);
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        getActiveDelegate().setDebugEnabled(enabled);
    }

    @Override
    public void warn(String tag, String message) {
        getActiveDelegate().warn(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        getActiveDelegate().error(tag, message);
    }
    
}
