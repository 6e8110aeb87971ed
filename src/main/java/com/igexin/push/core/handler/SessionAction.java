/*
 * Marks the session ready when a SessionPacket with result 1 arrives. It logs the event along with
 * the current identity, sets PushGlobals.sessionReady, and then flushes the shared sender. Other
 * results and other objects are ignored.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.common.lib.log.user.LogDispatcher;
import com.igexin.push.config.PushConfig;
import com.igexin.push.connect.message.SessionPacket;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.dispatch.BaseAction;

public final class SessionAction extends BaseAction {
	private static final String LOG_PREFIX = PushConfig.LOG_TAG + StringDecoder.decode("").intern();

	@Override
	public final void onInit() {
	}

	@Override
	public final boolean onEvent(Object obj) {
		if ((obj instanceof SessionPacket) && ((SessionPacket) obj).result == 1) {
			PushLog.log(LOG_PREFIX + StringDecoder.decode("").intern());
			LogDispatcher.getInstance().log(StringDecoder.decode("").intern() + PushGlobals.identity);

			// The flag is set before flush() runs, so the flush happens with the session already
			// marked ready.
			PushGlobals.sessionReady = true;
			CoreHelper.Holder.getInstance().sender.flush();
		}

		return true;
	}

	@Override
	public final void onDestroy() {
	}

	@Override
	public final boolean isSticky() {
		return false;
	}
}
