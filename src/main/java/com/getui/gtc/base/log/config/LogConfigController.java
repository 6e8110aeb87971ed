/*
 * Decides whether log output is enabled and forwards log calls to a formatter. At construction and
 * on each loadConfig call, it reads a boolean under one key from Java properties files: one in the
 * app's assets and up to three on storage. The assets result and the OR of the storage results are
 * kept in two flags. isLoggable answers from those flags, while log never checks them and leaves
 * that decision to the caller.
 */
package com.getui.gtc.base.log.config;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 日志开关控制器
 * 日志开关控制器，可用于控制日志是否输出，支持基于assets和文件两种配置，
 * 配置格式为Java标准.properties格式，目前只支持对全局的控制。
 * 任一配置开启时即输出日志。
 */
public final class LogConfigController implements ILogController {
    private Context               context;
    private ILogFormatter formatter;

    /**
     * Properties key looked up in every config file; each loadConfig call replaces it.
     */
    private String  key           = StringDecoder._se_v1("").intern();
    private boolean assetsEnabled;                 // assets控制开关是否开启
    private boolean fileEnabled;                   // 文件控制开关是否开启

    /**
     * @param formatter 日志格式化器
     */
    public LogConfigController(Context context, ILogFormatter formatter) {
        this.context = context.getApplicationContext();
        this.formatter = LogUtils.checkFormatter(formatter);
        // The flags are read only here and in later loadConfig calls, so edits to the files take
        // effect only after a reload.
        loadConfig(key);
    }


    /**
     * 从配置文件加载配置
     *
     * @param key 配置项key
     */
    public final void loadConfig(String key) {
        String separator           = StringDecoder._se_v1("").intern();
        String defaultVerboseLevel = StringDecoder._se_v1("").intern();
        String extension           = StringDecoder._se_v1("").intern();


        // 配置key
        this.key = key;
        // 从assets读取配置
        InputStream in = null;
        // Any failure, such as a missing asset, is swallowed and leaves assetsEnabled at its
        // previous value (false on first load); a missing key falls back to defaultVerboseLevel,
        // and parseBoolean gives true only for "true" in any case.
        try {
            in = context.getAssets().open(context.getPackageName() + extension);
            Properties property = new Properties();
            property.load(in);
            this.assetsEnabled = Boolean.parseBoolean(property.getProperty(this.key, defaultVerboseLevel));
        } catch(Throwable t) {
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException ignored) {
                }
            }
        }
        // 从SDCard读取配置
        try {
            in = new FileInputStream(new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern(), context.getPackageName() + extension));
            Properties property = new Properties();
            property.load(in);
            // This first storage source assigns fileEnabled outright, while the two later ones OR
            // into it, so any one storage file set to true enables output.
            this.fileEnabled = Boolean.parseBoolean(property.getProperty(this.key, defaultVerboseLevel));
        } catch(Throwable t) {
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException ignored) {
                }
            }
        }
        // 从应用外部存储files目录读取配置
        try {
            in = new FileInputStream(context.getExternalFilesDir(null).getAbsolutePath() + separator + context.getPackageName() + extension);
            Properties property = new Properties();
            property.load(in);
            // With the SD-card file false, this file true and the internal file missing,
            // fileEnabled ends up true.
            this.fileEnabled = this.fileEnabled || Boolean.parseBoolean(property.getProperty(this.key, defaultVerboseLevel));
        } catch(Throwable t) {
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException ignored) {
                }
            }
        }
        // 从应用内部files目录读取配置
        try {
            in = new FileInputStream(context.getFilesDir().getAbsolutePath() + separator + context.getPackageName() + extension);
            Properties property = new Properties();
            property.load(in);
            this.fileEnabled = this.fileEnabled || Boolean.parseBoolean(property.getProperty(this.key, defaultVerboseLevel));
        } catch(Throwable t) {
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch(IOException ignored) {
                }
            }
        }
    }

    @Override
    public final boolean isLoggable(int priority, String tag) {
        // Only the high nibble counts: 0x23 gives 0x20 and 0x03 gives 0x00, and both follow the
        // flags, while 0x13 gives 0x10 and is always refused.
        int level = priority & 0xF0;
        if(level == 0x00 || level == 0x20) {
            // 只有配置文件中配置了打开才输出
            return this.assetsEnabled || this.fileEnabled;
        } else {
            return false;
        }
    }

    /**
     * 输出日志
     */
    @Override
    public final void log(int priority, String tag, String message, Throwable error) {
        // Strips the high nibble before handing off, so 0x23 reaches the formatter as 0x03;
        // priorities below 0x10 pass unchanged.
        if((priority & 0xF0) != 0) {
            priority &= 0x0F;
        }
        formatter.log(priority, tag, message, error);
    }
}
