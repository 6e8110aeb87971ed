/*
 * Turns the picture load outcome of one NotificationShowRunnable into stats reports, reading the
 * message id and app context through that runnable. A success reports event 6, but only for
 * supported service versions. A failure always reports event 2122.
 */
package com.vivo.push.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.StatsReporter;

import java.util.HashMap;

//通知展示器 上报功能
final class PicLoadReporter implements NotificationTask.PicLoadListener {
	
	
    /**
     * Source of the message id and context for every report.
     */
    public final NotificationShowRunnable showTask;

    public PicLoadReporter(NotificationShowRunnable notificationshowrunnable)
    {
        showTask = notificationshowrunnable;
    }

    //加载大图成功
    @Override
    public final void onSuccess() {
        long newestVcPt = PushManager.getInstance().getServiceVersionCode();
        // Service versions of 1400 and up, plus exactly 1340, get the success report; for example,
        // 1350 or 1399 only logs a warning with the version appended.
        if (newestVcPt >= 1400L || newestVcPt == 1340L)
        {
            HashMap<String,String> map = new HashMap<String,String>();
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), String.valueOf(showTask.command.getMessageId()));
            String s2 = AppUtils.getAppInfo(showTask.notificationTask.context, showTask.notificationTask.context.getPackageName());
            if (!TextUtils.isEmpty(s2))
            {
                map.put(StringDecoder._se_v1("").intern(), s2);
            }
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            StatsReporter.report(6L, map);
            return;
        }
        String s = StringDecoder._se_v1("").intern().concat(String.valueOf(newestVcPt));
        Logger.warn(StringDecoder._se_v1("").intern(), s);
    }

    //加载大图失败
    @Override
    public final void onFailure() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(StringDecoder._se_v1("").intern(), String.valueOf(showTask.command.getMessageId()));
        String s = AppUtils.getAppInfo(showTask.notificationTask.context, showTask.notificationTask.context.getPackageName());
        if (!TextUtils.isEmpty(s))
        {
            map.put(StringDecoder._se_v1("").intern(), s);
        }
        // Unlike onSuccess, no service version check applies here.
        StatsReporter.report(2122L, map);
    }

}
