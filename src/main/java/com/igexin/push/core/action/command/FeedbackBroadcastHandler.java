/*
 * When a command's type field matches, reads four string fields and one long field, logs three of
 * them, and forwards the values two ways. A FeedbackCmdMessage wrapped in a bundle goes to
 * PushServiceClient.sendBundle only when the first field equals PushGlobals.clientId. Every
 * matched command is also broadcast as extras on the service intent through PushGlobals.context.
 * Any exception is swallowed and true is returned.
 */
package com.igexin.push.core.action.command;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.Hc16f83c0;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.PushServiceClient;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackBroadcastHandler extends CommandHandler
{
	@Override
	public final boolean handle(Object obj, JSONObject jsonObject)
	{
		// These six keys serve both to read the incoming JSON and to name the extras of the
		// outgoing bundle, so both sides use the same names; s6 also carries the numeric code in
		// each bundle.
		String s1 = Hc16f83c0._se_v1("").intern();
		String s2 = Hc16f83c0._se_v1("").intern();
		String s3 = Hc16f83c0._se_v1("").intern();
		String s4 = Hc16f83c0._se_v1("").intern();
		String s5 = Hc16f83c0._se_v1("").intern();
		String s6 = Hc16f83c0._se_v1("").intern();
		
		
		try {
			if (jsonObject.has(s6) && jsonObject.getString(s6).equals(Hc16f83c0._se_v1("").intern())) {
				String s7 = jsonObject.getString(s5);
				String s8 = jsonObject.getString(s4);
				String s9 = jsonObject.getString(s3);
				String s10 = jsonObject.getString(s2);
				// getLong throws if the field is missing or not numeric, and that drops the whole
				// command, broadcast included, because the catch is empty.
				long l1 = jsonObject.getLong(s1);
				PushLog.log(new StringBuilder(Hc16f83c0._se_v1("").intern()).append(s7).append(Hc16f83c0._se_v1("").intern()).append(s8).append(Hc16f83c0._se_v1("").intern()).append(s9).toString());
				PushServiceClient pushserviceclient = PushServiceClient.getInstance();
				String clientId = PushGlobals.clientId;
				// The null check on clientId comes first, so with no client id set only the
				// broadcast below is sent.
				if (clientId != null && clientId.equals(s7)) {
					Bundle obj1 = new Bundle();
					// The in-process bundle stores 10010 under s6, while the message inside it and
					// the broadcast bundle both carry 10006.
					obj1.putInt(s6, 10010);
					obj1.putSerializable(Hc16f83c0._se_v1("").intern(), new FeedbackCmdMessage(s8, s9, s10, l1, 10006));
					
					pushserviceclient.sendBundle(obj1);
				}
				Intent intent = PushServiceClient.getServiceIntent();
				Bundle obj1 = new Bundle();
				obj1.putInt(s6, 10006);
				obj1.putString(s5, s7);
				obj1.putString(s4, s8);
				obj1.putString(s3, s9);
				obj1.putString(s2, s10);
				obj1.putLong(s1, l1);
				intent.putExtras(obj1);
				PushGlobals.context.sendBroadcast(intent);
			}
			
		}
		catch (Exception e) {
		}
		
		return true;
	}
}
