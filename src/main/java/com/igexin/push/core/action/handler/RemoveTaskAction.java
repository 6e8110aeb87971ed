/*
 * Removes an entry from PushGlobals.pendingMessages under the key PushDispatcher.concatKey builds
 * from the task and message ids. The key is logged before the removal, and any exception is logged
 * after it. parseAction needs only an action id and sets a fixed type.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.Hc16f83c0;

import com.igexin.common.lib.log.PushLog;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskAction implements PushMessageInterface
{
	@Override
	public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean)
	{
		String key = PushDispatcher.getInstance().concatKey(pushTaskBean.getTaskId(), pushTaskBean.getMessageId());
		// String.valueOf is used only for the log text; the removal below uses key itself.
		String s2 = String.valueOf(key);
		
		PushLog.log(Hc16f83c0._se_v1("").intern().concat(s2));
		
		
		// Exceptions from the removal are logged and swallowed, so the method returns true either
		// way.
		try {
			PushGlobals.pendingMessages.remove(key);
		}
		catch (Exception e) {
			PushLog.log((new StringBuilder(Hc16f83c0._se_v1("").intern())).append(e.toString()).toString());
		}
		
		return true;
    }
    
	@Override
	public final BaseActionBean parseAction(JSONObject jsonObj)
    {
		BaseActionBean baseActionBean;
		
		try {
			baseActionBean = new BaseActionBean();
			baseActionBean.setType(Hc16f83c0._se_v1("").intern());
			// A missing action id key makes getString throw, and null is returned instead of a
			// bean.
			baseActionBean.setActionId(jsonObj.getString(Hc16f83c0._se_v1("").intern()));
			return baseActionBean;
		} 
		catch (JSONException jsone) {
		}
		return null;
    }
    
	@Override
	public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
		return PushMessageInterface.ActionPrepareState.success;
	}
}
