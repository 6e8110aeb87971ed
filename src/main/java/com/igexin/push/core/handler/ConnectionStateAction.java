/*
 * Handles status packets from the dispatcher: a status of zero is logged and triggers a reconnect
 * through ConnectionManager, while any other status is only logged.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.connect.message.StatusPacket;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.dispatch.BaseAction;

public final class ConnectionStateAction extends BaseAction {
	private static final String TAG = "";

	@Override
	public final void onInit() {
	}

	@Override
	public final boolean onEvent(Object obj) {
		if (obj instanceof StatusPacket) {
			StatusPacket stateEvent = (StatusPacket) obj;
			// Example: status 0 reconnects below, status 1 is only logged.
			boolean result = stateEvent.status == 0;

			PushLog.log(StringDecoder.decode("").intern() + stateEvent.status);

			if (result) {
				PushLog.log(StringDecoder.decode("").intern(), new Object[0]);
				ConnectionManager.reconnect();
			}
		}

		// Returned for every input, matched or not.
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
