/*
 * Parses an action carrying a delay in seconds into a DelayActionBean. When run, it sets the
 * ConfigStore enabled flag to true and records the moment the delay ends as
 * PushGlobals.scheduledTime, saving it only when it changed. prepareExecuteAction always reports
 * success.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.Hc16f83c0;

import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.model.DelayActionBean;
import com.igexin.push.core.storage.ConfigStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayedTaskAction implements PushMessageInterface
{
	public static final String EMPTY = "";

	@Override
	public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean)
	{
		// Deadline in epoch milliseconds: with delaySeconds 30 at current time T this gives T +
		// 30000. The cast assumes the bean came from parseAction.
		long currentTime = System.currentTimeMillis() + ((DelayActionBean) baseActionBean).delaySeconds * 1000L;
		
		ConfigStore.getInstance().setEnabled(true);
		ConfigStore configStore = ConfigStore.getInstance();
		// Equal values skip saveScheduledTime, so the store is written only when the deadline
		// actually moves.
		if (PushGlobals.scheduledTime != currentTime) {
			PushGlobals.scheduledTime = currentTime;
			configStore.saveScheduledTime();
		}

		return true;
    }
    
	@Override
	public final BaseActionBean parseAction(JSONObject jsonObj)
    {
		DelayActionBean delayBean = null;
	    String s1 = Hc16f83c0._se_v1("").intern();
		String s2 = Hc16f83c0._se_v1("").intern();
		String s3 = Hc16f83c0._se_v1("").intern();
		
		try
		{
			// All three keys must be present, or no bean is built and null is returned.
			if (jsonObj.has(s2) && jsonObj.has(s1) && jsonObj.has(s3)) {
				delayBean = new DelayActionBean();
				delayBean.setType(jsonObj.getString(Hc16f83c0._se_v1("").intern()));
				delayBean.setActionId(jsonObj.getString(s1));
				delayBean.setDoActionId(jsonObj.getString(s2));
				if (jsonObj.has(s3)) {
					// Long.valueOf parses the field's string text, so it must hold a decimal
					// integer such as "30".
					long LongValue = Long.valueOf(jsonObj.getString(s3));
					delayBean.delaySeconds = LongValue;
				} 
				
		        return delayBean;
			} 
		} 
		catch (JSONException jsone) {
		}
		
		// Reached when a required key is absent or a JSON read fails.
		return null;
    }

	@Override
	public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
		return PushMessageInterface.ActionPrepareState.success;
	}
}
