/*
 * When the command's type field matches, stores one of its string fields as the app id in
 * ConfigStore and, if a device token is already known, asks PushDispatcher to upload device info;
 * errors are swallowed and true is always returned.
 */
package com.igexin.push.core.action.command;

import apkmanager.stringen.v1.Hc16f83c0;

import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.storage.ConfigStore;

import org.json.JSONObject;

public final class InitResultHandler extends CommandHandler
{
	private static final String EMPTY = "";
	
	@Override
	public final boolean handle(Object obj, JSONObject jsonObject)
	{
		String s1 = Hc16f83c0._se_v1("").intern();
		
		try {
			if (jsonObject.has(s1) && jsonObject.getString(s1).equals(Hc16f83c0._se_v1("").intern())) {
				s1 = Hc16f83c0._se_v1("").intern();
				ConfigStore.getInstance().setAppId(jsonObject.getString(s1));
				// With no device token the upload is skipped, and nothing in this handler tries it
				// again later.
				if (PushGlobals.deviceToken != null)
					PushDispatcher.getInstance().uploadDeviceInfo();
				s1 = PushGlobals.deviceToken;
			}
			
		}
		catch (Exception e) {
		}
		
		return true;
	}
}
