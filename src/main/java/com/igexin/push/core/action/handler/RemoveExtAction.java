/*
 * Parses integer ids from a JSON array stored as text. When run, it passes them to
 * GtcManager.removeExt with a fixed key, then hands a non-empty follow-up action id to
 * PushDispatcher.validateParams. A bean is produced only for a non-empty id list.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.Hc16f83c0;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.model.RemoveExtBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoveExtAction implements PushMessageInterface
{
	private static final String EMPTY = "";
	
	@Override
	public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean)
	{
		if (pushTaskBean != null && baseActionBean != null) {
			// The cast assumes the bean was produced by parseAction, which always fills extIds.
			int[] ids = ((RemoveExtBean) baseActionBean).extIds;
			if (ids != null && ids.length > 0) {
				Arrays.toString(ids);
				
				GtcManager gtcM = GtcManager.getInstance();
				String s2 = Hc16f83c0._se_v1("").intern();
				gtcM.removeExt(s2, ids);
	        }
        }
		
		// This follow-up dispatch runs even when the removal above was skipped.
		if (!"".equals(baseActionBean.getDoActionId())) {
			PushDispatcher pushDispatch = PushDispatcher.getInstance();
			pushDispatch.validateParams(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
		} 
			
		return true;
    }
    
	@Override
	public final BaseActionBean parseAction(JSONObject jsonObj)
    {
		String s1 = Hc16f83c0._se_v1("").intern();
		
		if (!jsonObj.has(s1))
			return null;
		
		
		try
		{
			String s2 = jsonObj.getString(s1);
			
			// The field holds the array as text, for example "[3,7]", which is parsed again here;
			// for that input extIds becomes {3, 7}. Text that is not a JSON array throws, and null
			// is returned.
			JSONArray jsonArray = new JSONArray(s2);
			
			
			// An empty array such as "[]" falls through to null, so no bean with zero ids comes
			// from this parser.
			if (jsonArray.length() > 0) {
				int[] extIds = new int[jsonArray.length()];
				// getInt throws for an entry that cannot be read as a number, which rejects the
				// whole action.
				for (int i = 0; i < jsonArray.length(); i++) 
					extIds[i] = jsonArray.getInt(i);
			
				RemoveExtBean extBean = new RemoveExtBean();
				extBean.setType(Hc16f83c0._se_v1("").intern());
				extBean.extIds = extIds;
				extBean.setActionId(jsonObj.getString(Hc16f83c0._se_v1("").intern()));
				extBean.setDoActionId(jsonObj.getString(Hc16f83c0._se_v1("").intern()));
			
				return extBean;
			} 
			
		} 
		catch (Exception e) {
		}
		
		return null;
    }

	@Override
	public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
		return PushMessageInterface.ActionPrepareState.success;
	}
}
