/*
 * Parses an action with a type, an id and a follow-up id into a plain BaseActionBean. When run, it
 * sets the ConfigStore enabled flag to false and then, unless the follow-up id is empty, passes
 * that id with the task and message ids to PushDispatcher.validateParams.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.Hc16f83c0;

import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.storage.ConfigStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class PauseAction implements PushMessageInterface
{
	public static final String EMPTY = "";

	@Override
	public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean)
	{
		// The flag is cleared even when there is no follow-up action to dispatch.
		ConfigStore.getInstance().setEnabled(false);
        // equals is called directly on the follow-up id, so a non-null value is expected;
        // parseAction always sets it from getString.
        if (!baseActionBean.getDoActionId().equals("")) {
	        
	        PushDispatcher pushDispatch = PushDispatcher.getInstance();
			pushDispatch.validateParams(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

	@Override
	public final BaseActionBean parseAction(JSONObject jsonObj)
    {
		BaseActionBean baseActionBean;
	    String s1 = Hc16f83c0._se_v1("").intern();
		String s2 = Hc16f83c0._se_v1("").intern();
		
		try
		{
			// Both checked keys must be present; a failed read of any key below also returns null
			// through the catch.
			if (!jsonObj.has(s2) || !jsonObj.has(s1)) 
				return null;
			
			baseActionBean = new BaseActionBean();
			baseActionBean.setType(jsonObj.getString(Hc16f83c0._se_v1("").intern()));
			baseActionBean.setActionId(jsonObj.getString(s1));
			baseActionBean.setDoActionId(jsonObj.getString(s2));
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
