/*
 * Routes diagnostic output either to Android logcat, through private tag-based helpers gated by
 * `enabled`, or to a file-backed Logger that is built lazily. log() is the only path to the file:
 * it returns early unless `enabled` is set, or the global log flag is on and its deadline has not
 * passed. It then builds the Logger once under the class lock and formats the message only when
 * arguments are given. Each line is prefixed with a per-thread timestamp. If no application
 * context can be found, init fails and is retried on the next call.
 */
package com.igexin.common.lib.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.helper.LocalFileStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushLog {

	/**
	 * Tags whose logcat output debug and info suppress; warn and error do not consult this list.
	 */
	private static final List<String> skipTags;
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance on its first
	 * get().
	 */
	private static final ThreadLocal<DateFormat> dateFormat;
	public static final String EMPTY_STRING = "";
	private static com.igexin.base.api.Logger logger;
	/**
	 * Set only after init succeeds; it is read outside the lock as a fast path and checked again
	 * inside it.
	 */
	private static boolean initialized;
	/**
	 * When true, this enables logcat output and also forces file logging regardless of the global
	 * flag or deadline.
	 */
	public static boolean enabled = false;

	static {
		ArrayList<String> arrayList = new ArrayList<String>();
		skipTags = arrayList;
		arrayList.add(StringDecoder._se_v1("").intern());
		skipTags.add(StringDecoder._se_v1("").intern());
		skipTags.add(StringDecoder._se_v1("").intern());

		dateFormat = new ThreadLocal<DateFormat>() {

			@Override
			@SuppressLint("SimpleDateFormat")
			public final DateFormat initialValue() {
				return new SimpleDateFormat(StringDecoder._se_v1("").intern());
			}

		};
	}

	public PushLog() {
	}

	public static void disable() {
		disableLog();
	}

	public static void logFormat(String format, Object... args) {
		log(format, args);
	}

	public static void disableLog() {
		// Does nothing while init has never succeeded; after this, log still hands lines to the
		// same Logger, which now has logging switched off.
		if (logger != null)
			logger.enableLog(false);
	}

	private static void debug(String tag, String message) {
		if ((enabled) && (tag != null) && (!skipTags.contains(tag)))
			Log.d(tag, message);
	}

	/**
	 * 仅在开启日志或日志期限未到时写入文件日志
	 */
	public static void log(String format, Object... args) {
		// Example: with enabled false, logEnabled true and a deadline one second in the past, the
		// call returns here without touching the Logger.
		if (((!enabled) && ((!PushGlobals.logEnabled) || (PushGlobals.logDeadline < System.currentTimeMillis()))))
			return;
		if (!initialized) {
			synchronized (PushLog.class) {
				if (!initialized) {
					initialized = init();
				}
			}
		}
		if (logger != null) {
			String message = null;
			// Without arguments the text is used as-is, so a '%' in it is never parsed as a format
			// specifier.
			if (args.length > 0) {
				message = String.format(format, args);
			} else {
				message = format;
			}
			logger.log(dateFormat.get().format(new Date()) + StringDecoder._se_v1("").intern() + message);
		}
	}

	private static void noop() {
	}

	private static void info(String tag, String message) {
		if ((enabled) && (tag != null) && (!skipTags.contains(tag)))
			Log.i(tag, message);
	}

	private static void warn(String tag, String message) {
		if (enabled)
			Log.w(tag, message);
	}

	/**
	 * 初始化文件日志，取不到 Context 时返回 false
	 * @return 是否初始化成功
	 */
	private static boolean init() {
		// Prefers the cached push context and falls back to a lookup; the log directory is the
		// external dir, then the package name, then a fixed suffix.
		Context context = PushContext.appContext;
		if (context == null) {
			context = InvokeUtil.findAppContext();
			if (context == null)
				return false;
		}

		String logDirPath = LocalFileStore.getExternalDir(context) + context.getPackageName()
				+ StringDecoder._se_v1("").intern();
		logger = new com.igexin.base.api.Logger.Builder().setPath(logDirPath).enableLog(true).build();
		return true;
	}

	private static void error(String tag, String message) {
		if (enabled)
			Log.e(tag, message);
	}

	private static void trace(String tag, String message) {
		// Only the tag reaches the file log, passed as the format string with no arguments; the
		// message is dropped.
		log(tag, new Object[0]);
	}

}
