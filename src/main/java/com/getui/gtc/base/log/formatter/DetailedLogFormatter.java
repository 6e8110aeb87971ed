/*
 * Formats each log call into one line with a timestamp, the process id and name, a priority label,
 * the caller's class and method, and the message, then hands it to the wrapped destination. log
 * builds the prefix, takes the caller from callerMethodTag and the body from formatMessage.
 * formatMessage adds either a stack trace through stackTraceToString or the caller's line through
 * callerLineInfo. The process name is looked up once in the constructor, and both caller lookups
 * read the same stackDepth frame.
 */
package com.getui.gtc.base.log.formatter;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类说明：带时间和进程信息的日志格式化构造器
 */
public final class DetailedLogFormatter implements ILogFormatter {
    /** 日志目标 */
    private ILogDestination destination;
    /**
     * Fallback tag, used by log only when the tag passed to it is null or empty.
     */
    public String tag;

    private SimpleDateFormat dateFormat;

    private String processName;
    /** 方法栈索引 */
    public int stackDepth;

    /**
     * 带参构造函数：传入自定义的日志目标
     * @param context 当前应用程序环境
     * @param destination 日志目标
     */
    public DetailedLogFormatter(Context context, ILogDestination destination) {
        this.dateFormat = new SimpleDateFormat(StringDecoder.decode("").intern(), Locale.getDefault());
        this.tag = "";
        this.processName = "";
        // Frame index read by both caller lookups; any added or removed call layer before
        // getStackTrace changes the frame they name, and an index past the end is caught and
        // yields an empty string.
        this.stackDepth = 8;
        this.destination = com.getui.gtc.base.log.util.DestinationUtils.wrap(destination);
        // Resolved from the application context once here, so later log calls do no process
        // lookup.
        this.processName = getProcessName(context.getApplicationContext());
    }

    /**
     * 获取调用方法标识
     * @return 调用方法标识
     */
    private String callerMethodTag() {
        try {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[stackDepth];
            // If the separator is not in the class name, lastIndexOf returns -1 and the +1 makes
            // substring start at 0, keeping the full name.
            return String.format(StringDecoder.decode("").intern(), caller.getClassName().substring(caller.getClassName().lastIndexOf(StringDecoder.decode("").intern()) + 1),
                    caller.getMethodName());
        } catch (Throwable ignore) {
            return "";
        }
    }

    /**
     * 通过当前Context, 获得当前进程的进程名.
     * @param context 当前Context
     * @return 当前进程名
     */
    private static String getProcessName(Context context) {
        // Default returned when the lookup fails or no running process matches this pid.
        String processName = StringDecoder.decode("").intern();
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode("").intern());
            List<ActivityManager.RunningAppProcessInfo> runningAppList = am.getRunningAppProcesses();
            // Any exception in this block, including a NullPointerException from a null service or
            // list, is swallowed and the default name is returned.
            for (ActivityManager.RunningAppProcessInfo item : runningAppList) {
                if (item.pid == pid) {
                    processName = item.processName;
                    break;
                }
            }
        } catch (Throwable ignore) {
        }
        return processName;
    }

    /**
     * 格式化日志信息
     * @param msg 日志信息
     * @param throwable 异常信息
     * @return 格式化后的日志信息
     */
    private String formatMessage(String msg, Throwable throwable) {
        // With both a message and a throwable, the trace follows the message after a decoded
        // separator; with only a throwable, the trace alone becomes the message.
        if (throwable != null && msg != null) {
            msg += StringDecoder.decode("").intern() + stackTraceToString(throwable);
        }
        if (throwable != null && msg == null) {
            msg = stackTraceToString(throwable);
        }
        if (TextUtils.isEmpty(msg)) {
            msg = StringDecoder.decode("").intern();
        }

        // Trimming first lets the marker checks below ignore surrounding whitespace; text that
        // matches the markers but fails to parse is kept as is, while a successful parse is
        // re-indented with two spaces.
        msg = msg.trim();
        if (msg.startsWith(StringDecoder.decode("").intern()) && msg.endsWith(StringDecoder.decode("").intern())) {
            try {
                msg = new JSONObject(msg).toString(2);
            } catch (Throwable ignore) {
            }
        }
        if (msg.startsWith(StringDecoder.decode("").intern()) && msg.endsWith(StringDecoder.decode("").intern())) {
            try {
                msg = new JSONArray(msg).toString(2);
            } catch (Throwable ignore) {
            }
        }
        String logLineInfo = callerLineInfo();
        // The caller's line is appended only when no throwable is given, so a message with a trace
        // ends with the trace.
        if (throwable == null) {
            msg += StringDecoder.decode("").intern() + logLineInfo;
        }
        return msg;
    }

    /**
     * 将异常堆栈转成字符串
     * @param throwable 异常对象
     * @return 异常对象堆栈字符串
     */
    private static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        for (Throwable t = throwable; t != null; t = t.getCause()) {
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        boolean flush = false;
        // Auto-flush is off, so the explicit flush below is needed before reading buf, or buffered
        // trace text could be missing.
        PrintWriter writer = new PrintWriter(buf, flush);
        throwable.printStackTrace(writer);
        writer.flush();

        return buf.toString();
    }

    /**
     * 获取日志调用位置标识
     * @return 日志调用位置标识
     */
    private String callerLineInfo() {
        try {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[stackDepth];
            return String.format(StringDecoder.decode("").intern(), caller.getClassName().substring(caller.getClassName().lastIndexOf(StringDecoder.decode("").intern()) + 1) + StringDecoder.decode("").intern(),
                    (caller.getLineNumber()));
        } catch (Throwable ignore) {
            return "";
        }
    }

    /**
     * 实现日志输出方法
     * @param priority 日志级别
     * @param tag 日志tag
     * @param msg 日志信息
     * @param throwable 异常对象
     */
    @Override
    public void log(int priority, String tag, String msg, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(new Date()));
        sb.append(StringDecoder.decode("").intern());
        sb.append(android.os.Process.myPid());
        sb.append(StringDecoder.decode("").intern());
        sb.append(processName);

        sb.append(StringDecoder.decode("").intern());

        // Priorities 1 to 5 each get their own label; any other value, such as 0 or 7, falls to
        // the default label.
        switch (priority) {
        case 1:
            sb.append(StringDecoder.decode("").intern());
            break;
        case 2:
            sb.append(StringDecoder.decode("").intern());
            break;
        case 3:
            sb.append(StringDecoder.decode("").intern());
            break;
        case 4:
            sb.append(StringDecoder.decode("").intern());
            break;
        case 5:
            sb.append(StringDecoder.decode("").intern());
            break;
        default:
            sb.append(StringDecoder.decode("").intern());
        }
        sb.append(StringDecoder.decode("").intern());

        String caller = callerMethodTag();

        // The tag argument wins when non-empty; otherwise the field tag is used, and when both are
        // empty the caller appears without a tag prefix.
        String useTag = TextUtils.isEmpty(tag) ? this.tag : tag;

        if (!TextUtils.isEmpty(useTag)) {
            caller = useTag + StringDecoder.decode("").intern() + caller;
        }
        sb.append(caller);
        sb.append(StringDecoder.decode("").intern());

        sb.append(formatMessage(msg, throwable));

        String line = sb.toString();
        if (!line.endsWith(StringDecoder.decode("").intern())) {
            line += StringDecoder.decode("").intern();
        }
        // The destination receives the original tag argument, not useTag, while the chosen tag is
        // already embedded in line.
        destination.log(priority, tag, line);
    }
}
