/*
 * Processes a ClientIdPacket reply by clearing the login time. When the reply's sequence differs
 * from the stored one, it adopts the new sequence and identifiers and persists them. It then
 * builds an item list packet and passes it to the shared sender, whether or not the sequence
 * changed.
 */
package com.igexin.push.core.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.message.ItemListPacket;
import com.igexin.push.message.ClientIdPacket;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.storage.ConfigStore;

public final class ResponseAction extends BaseAction {
	private static final String TAG = "";

	@Override
	public final void onInit() {
	}

	@Override
	public final boolean onEvent(Object obj) {
		if (obj instanceof ClientIdPacket) {
			ClientIdPacket commandPacket = (ClientIdPacket) obj;
			// Reset on every ClientIdPacket, before the sequence comparison.
			PushGlobals.loginTime = 0;

			PushLog.log(StringDecoder.decode("").intern() + commandPacket.sequence + StringDecoder.decode("").intern() + PushGlobals.sequence);
			PushLog.log(StringDecoder.decode("").intern() + commandPacket.cid + StringDecoder.decode("").intern() + commandPacket.sessionId);
            
			// Example: stored sequence 5 and packet sequence 7 enter this branch, while equal
			// values skip straight to sending the item list.
			if (commandPacket.sequence != PushGlobals.sequence) {
				PushGlobals.synced = false;

				String separator = StringDecoder.decode("").intern();
				String suffix = StringDecoder.decode("").intern();
				PushLog.log(
						StringDecoder.decode("").intern() + PushGlobals.sequence + separator + commandPacket.sequence + suffix);
				PushLog.log(StringDecoder.decode("").intern() + PushGlobals.cid + separator + commandPacket.cid + suffix);

				// Both cid and sessionId must be non-empty for the globals to be replaced; a reply
				// carrying only a sequence takes the else branch.
				if (!TextUtils.isEmpty(commandPacket.cid) && !TextUtils.isEmpty(commandPacket.sessionId)) {
					// 写入新的 sequence 和 cid，sessionId 仅在为空时写入，然后保存
					ConfigStore configStore = ConfigStore.getInstance();
					String cid = commandPacket.cid;
					String sessionId = commandPacket.sessionId;
					PushGlobals.sequence = commandPacket.sequence;
					if (TextUtils.isEmpty(PushGlobals.sessionId)) {
						PushGlobals.sessionId = sessionId;
					}
					PushGlobals.cid = cid;
					configStore.save();
				} else {
					// Here PushGlobals.sequence, cid and sessionId are left as they were, and only
					// the packet's sequence is passed to the store.
					ConfigStore.getInstance().setClientId(commandPacket.sequence);
				}

				PushGlobals.syncTime = 0;
			}

			PushLog.log(StringDecoder.decode("").intern() + PushGlobals.sequence + StringDecoder.decode("").intern() + PushGlobals.cid + StringDecoder.decode("").intern()
					+ PushGlobals.sessionId);
			
			ItemListPacket itemListPacket = ConnectionManager.buildItemListPacket();
			CoreHelper.Holder.getInstance().sender.send(StringDecoder.decode("").intern() + itemListPacket.id, itemListPacket, true);
			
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
