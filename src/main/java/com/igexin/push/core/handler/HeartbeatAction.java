/*
 * Reacts to a LoginPayload from the dispatcher by telling the heartbeat manager that a response
 * came back, logging it, and reporting a HEARTBEAT event to PushService; every other object is
 * ignored.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.transport.ConnectStrategy;
import com.igexin.push.message.LoginPayload;
import com.igexin.push.core.PushService;
import com.igexin.push.core.dispatch.BaseAction;

public final class HeartbeatAction extends BaseAction {
	private static final String TAG = "HeartbeatAction";

	@Override
	public final void onInit() {
	}

	@Override
	public final boolean onEvent(Object obj) {
		if (obj instanceof LoginPayload) {
			// The heartbeat manager is notified before the event is reported to PushService.
			ConnectStrategy.HeartbeatManager.getInstance().onHeartbeatResponse();
			PushLog.log(StringDecoder.decode("").intern(), new Object[0]);
			PushService.getInstance().report(PushService.Event.HEARTBEAT);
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
