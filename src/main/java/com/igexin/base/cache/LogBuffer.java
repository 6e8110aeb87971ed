/*
 * Queues log lines in memory while enabled, and on construction registers itself with the shared
 * CacheFlushScheduler, which later drains pendingLines into the file named by filePathTemplate.
 * The scheduler reads maxPendingCount, flushIntervalMillis, lastFlushTime and cipherKey directly,
 * so changes to these public fields take effect on its next pass.
 */
package com.igexin.base.cache;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LogSink实现，用于日志的缓存及写出
 */
public final class LogBuffer implements LogSink {

    /**
     * 待写出数据列表
     */
    public final List<String> pendingLines = new CopyOnWriteArrayList<String>();
    /**
     * 待写出数据列表个数最大值，达到该数量时在下次定时检查中写出
     */
    public int maxPendingCount = 10;
    /**
     * 刷新时间间隔，单位毫秒
     */
    public long flushIntervalMillis = 30000;
    /**
     * 目标文件路径
     */
    public String filePathTemplate;
    /**
     * 用于加密保存的文件密钥的KEY
     */
    public String cipherKey;

    /**
     * 用于匹配文件路径中的日期模板
     */
    private final Pattern datePattern = Pattern.compile(StringDecoder.decode("").intern());
    /**
     * 日志开关
     */
    private final AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * 最后刷新写出时间
     */
    public long lastFlushTime = SystemClock.elapsedRealtime();

    /**
     * 是否可用
     *
     * @return 可用状态
     */
    @Override
    public final boolean isEnabled() {
        return enabled.get();
    }

    /**
     * 设置可用状态
     *
     * @param enable 状态值
     */
    @Override
    public final void enableLog(boolean enable) {
        enabled.set(enable);
    }

    /**
     * 写入日志
     *
     * @param line 日志内容
     */
    @Override
    public final void log(String line) {
        if (isEnabled()) {
            // Lines logged while disabled are dropped, not held for later.
            pendingLines.add(line);
        }
    }

    /**
     * 路径模板填充
     *
     * @param path 路径
     * @return 填充后的路径
     */
    public final String formatPath(String path) {
        try {
            Matcher matcher = datePattern.matcher(path);
            if (matcher.find()) {
                // Only the first match counts: its second group becomes a SimpleDateFormat
                // pattern, and the formatted current date replaces the first match of a separate
                // expression.
                String pattern = matcher.group(2);
                SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                path = path.replaceFirst(StringDecoder.decode("").intern(), formatter.format(new Date()));
            }
        } catch (Throwable e) {
            // On any error, such as an invalid date pattern, the path is returned unchanged.
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 缓存初始化，添加到定时器任务
     */
    public LogBuffer() {
        CacheFlushScheduler scheduler = CacheFlushScheduler.getInstance();
        // contains uses equals, which LogBuffer doesn't override, so this only guards against
        // adding the same instance twice. Nothing here removes it, so each instance stays polled.
        if (!scheduler.buffers.contains(this)) {
            scheduler.buffers.add(this);
        }
    }
}
