/*
 * Parses an action that names a follow-up action id and, when run, hands the task id, message id
 * and that follow-up id to PushDispatcher.validateParams. Preparation always succeeds.
 */
package com.igexin.push.core.action.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hc16f83c0;

import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.model.ForwardActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForwardAction implements PushMessageInterface
{
	@Override
	public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean)
	{
		// Nothing is dispatched when either bean is null or the follow-up id is null or empty;
		// true is returned anyway.
		if (pushTaskBean != null && baseActionBean != null && !TextUtils.isEmpty(baseActionBean.getDoActionId())){
			PushDispatcher pushDispatch = PushDispatcher.getInstance();
			pushDispatch.validateParams(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
		}
		
        return true;
    }
    
	@Override
	public final BaseActionBean parseAction(JSONObject jsonObj)
    {
		ForwardActionBean baseActionBean;
		
		try
		{
			baseActionBean = new ForwardActionBean();
			// The type is set to a fixed value rather than read from the JSON. Both ids are
			// required, because a missing key makes getString throw and null is returned.
			baseActionBean.setType(Hc16f83c0._se_v1("").intern());
			baseActionBean.setActionId(jsonObj.getString(Hc16f83c0._se_v1("").intern()));
			baseActionBean.setDoActionId(jsonObj.getString(Hc16f83c0._se_v1("").intern()));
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
