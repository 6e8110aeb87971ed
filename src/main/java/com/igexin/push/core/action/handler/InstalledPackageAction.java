/*
 * Checks whether an app package is on the device and continues with one of two follow-up actions
 * depending on the answer. parseAction reads an action id, a package name from a nested object,
 * and at least one of the two follow-up ids. executeAction queries the PackageManager and passes
 * the chosen follow-up id, with the task and message ids, to PushDispatcher.validateParams.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.Hc16f83c0;

import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.model.PackageCheckBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class InstalledPackageAction implements PushMessageInterface
{
	/**
	 * getPackageInfo throws for an unknown package name; that and any other failure, such as a
	 * null context, count as not installed.
	 */
	private static boolean isPackageInstalled(String s1)
	{
		try {
			if (PushGlobals.context.getPackageManager().getPackageInfo(s1, 0) != null)
				return true;
		
		} catch (Exception e) {
		}
		
		return false;
	}

	@Override
	public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean)
	{
		PackageCheckBean packageCheckBean = (PackageCheckBean) baseActionBean;
		String s1 = pushTaskBean.getTaskId();
		String s2 = pushTaskBean.getMessageId();
		String action;
		
		// An absent or empty follow-up id for the branch taken ends the action with true and
		// dispatches nothing; for example, a bean with only installedAction set does nothing when
		// the package is missing.
		if (isPackageInstalled(packageCheckBean.packageName)) {
			String s3 = packageCheckBean.installedAction;
			if (s3 == null || s3.equals(""))
				return true;
			PushDispatcher.getInstance();
			action = packageCheckBean.installedAction;
			
		} else {
			String s3 = packageCheckBean.notInstalledAction;
			if (s3 == null || s3.equals(""))
				return true;
			PushDispatcher.getInstance();
			action = packageCheckBean.notInstalledAction;
			
		}
		PushDispatcher.validateParams(s1, s2, action);

		return true;
    }
    
	@Override
	public final BaseActionBean parseAction(JSONObject jsonObj)
    {
		BaseActionBean actionBean1 = null;
		String s1 = Hc16f83c0._se_v1("").intern();
		String s2 = Hc16f83c0._se_v1("").intern();
		String s3 = Hc16f83c0._se_v1("").intern();
		String s4 = Hc16f83c0._se_v1("").intern();
		String s5 = Hc16f83c0._se_v1("").intern();
		
		try
		{
			// Two top-level keys must exist, one of them the action id read just below, before a
			// bean is built.
			if (!jsonObj.has(Hc16f83c0._se_v1("").intern()) || !jsonObj.has(s3))
				return null;
			
			PackageCheckBean actionBean2 = new PackageCheckBean();
			actionBean2.setType(Hc16f83c0._se_v1("").intern());
			actionBean2.setActionId(jsonObj.getString(s3));
			
			if (!jsonObj.has(s2))
				return null;
			
			// getJSONObject throws if the value is not a JSON object, and the catch below then
			// yields null.
			JSONObject packageObj = jsonObj.getJSONObject(s2);
			if (!packageObj.has(s1))
				return null;
			
			actionBean2.packageName = packageObj.getString(s1);
			
			// the follow-up actions are read from the outer object, at least one must be present
			if (!jsonObj.has(s4) && !jsonObj.has(s5))
				return null;
			
			if (jsonObj.has(s4))
			{
				actionBean2.installedAction = jsonObj.getString(s4);
			}
			
			if (jsonObj.has(s5))
			{
				actionBean2.notInstalledAction = jsonObj.getString(s5);
			}
			
			return actionBean2;
		} catch (Exception e) {
			// actionBean1 is never assigned a bean, so every exception in parsing results in null.
			return actionBean1;
		}
    }

	@Override
	public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
		return PushMessageInterface.ActionPrepareState.success;
	}

}
