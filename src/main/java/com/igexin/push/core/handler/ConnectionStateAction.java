package com.igexin.push.core.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.Logger2;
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
			boolean result = stateEvent.status == 0;

			Logger2.log(StringDecoder.decode("").intern() + stateEvent.status);

			if (result) {
				Logger2.log(StringDecoder.decode("").intern(), new Object[0]);
				ConnectionManager.getInstance();
				ConnectionManager.reconnect();
			}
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
