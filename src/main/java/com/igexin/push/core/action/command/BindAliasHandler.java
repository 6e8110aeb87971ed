/*
 * Logs each incoming command object and, when its type field matches an expected value, passes two
 * of its string fields to PushServiceClient.bindAlias; the method reports true in every case.
 */
package com.igexin.push.core.action.command;

import apkmanager.stringen.v1.Hc16f83c0;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushServiceClient;

import org.json.JSONObject;

public final class BindAliasHandler extends CommandHandler
{
	/**
	 * Prefix shared by both log lines of this handler, built once when the class is loaded.
	 */
	private static final String LOG_PREFIX = PushConfig.TAG + Hc16f83c0._se_v1("").intern();
	
	@Override
	public final boolean handle(Object obj, JSONObject jsonObject)
	{
		String s1 = Hc16f83c0._se_v1("").intern();
		
		
		PushLog.log((new StringBuilder()).append(LOG_PREFIX).append(Hc16f83c0._se_v1("").intern()).append(jsonObject).toString());
		
		
		// A missing field makes getString throw before bindAlias runs; the catch logs the
		// exception text with the same prefix instead of letting it escape.
		try {
			if (jsonObject.has(s1) && jsonObject.getString(s1).equals(Hc16f83c0._se_v1("").intern())) {
				PushServiceClient.getInstance().bindAlias(jsonObject.getString(Hc16f83c0._se_v1("").intern()), jsonObject.getString(Hc16f83c0._se_v1("").intern()));
			}
			
		}
		catch (Exception e) {
			PushLog.log((new StringBuilder()).append(LOG_PREFIX).append(Hc16f83c0._se_v1("").intern()).append(e.toString()).toString());
		}
		
		// True is returned whether the command matched, was skipped or failed, so a caller cannot
		// tell these cases apart from the result.
		return true;
	}
}
