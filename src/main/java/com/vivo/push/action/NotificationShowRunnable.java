/*
 * Decides, on a worker thread, whether a received notification item is shown. It first asks the
 * app callback about the message and then checks the task's notify status; either can stop the
 * flow with a stats report that carries the message id and the app info. Otherwise it builds a
 * PicLoadTask and picks the big picture URL. It drops that URL on a mobile connection when the
 * item does not allow big pictures there. It then starts the task with the icon URL and that
 * picture URL, handing it a PicLoadReporter that reports the load outcome.
 */
package com.vivo.push.action;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NetworkUtils;
import com.vivo.push.util.NotificationUtils;
import com.vivo.push.util.PicLoadTask;
import com.vivo.push.util.StatsReporter;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the item to show, the command it came from (used for the message id) and the owning task
 * (used for its context, callback and status check); all three are set once in the constructor.
 */
final class NotificationShowRunnable implements Runnable {


    public final InsideNotificationItem item;
    public final NotificationItemCommand command;
    public final NotificationTask notificationTask;

    public NotificationShowRunnable(NotificationTask notificationtask, InsideNotificationItem notificationitem, NotificationItemCommand notificationitemcommand)
    {
        notificationTask = notificationtask;
        item = notificationitem;
        command = notificationitemcommand;
    }

    @Override
    public final void run() {
        // The callback gets a NotificationMessage converted from the item; a true result ends the
        // flow below with report 2120, and nothing is displayed.
        boolean allow = notificationTask.callback.onNotificationMessageArrived(notificationTask.context, NotificationUtils.toNotificationMessage(item));

        String packagekey = StringDecoder._se_v1("").intern();
        String msgidkey = StringDecoder._se_v1("").intern();
        String head = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (allow)
        {
            //用户拦截
            Logger.warn(tag, (new StringBuilder()).append(head).append(notificationTask.context.getPackageName()).append(StringDecoder._se_v1("").intern()).toString());
            Logger.clientWarn(notificationTask.context, StringDecoder._se_v1("").intern());
            HashMap<String,String> map = new HashMap<String,String>();
            map.put(msgidkey, String.valueOf(command.getMessageId()));
            // The app info string is added only when getAppInfo returns something non-empty, so
            // the report may carry the message id alone.
            String s = AppUtils.getAppInfo(notificationTask.context, notificationTask.context.getPackageName());
            if (!TextUtils.isEmpty(s))
            {
                map.put(packagekey, s);
            }
            StatsReporter.report(2120L, map);
            return;
        }
        // Any positive status from checkNotifyStatus blocks display, and that status value itself
        // is sent as the stats event code; zero or a negative value lets display continue.
        int k = notificationTask.checkNotifyStatus();
        if (k > 0)
        {
            Logger.warn(tag, (new StringBuilder()).append(head).append(notificationTask.context.getPackageName()).append(StringDecoder._se_v1("").intern()).append(k).toString());
            Logger.clientWarn(notificationTask.context, (new StringBuilder()).append(StringDecoder._se_v1("").intern()).append(k).toString());
            HashMap<String,String> map1 = new HashMap<String,String>();
            map1.put(msgidkey, String.valueOf(command.getMessageId()));
            String s1 = AppUtils.getAppInfo(notificationTask.context, notificationTask.context.getPackageName());
            if (!TextUtils.isEmpty(s1))
            {
                map1.put(packagekey, s1);
            }
            StatsReporter.report(k, map1);
            return;
        }
        //图片加载任务
        AsyncTask<String, Void, List<Bitmap>> picLoadTask = new PicLoadTask(notificationTask.context, item, command.getMessageId(), notificationTask.callback.isAllowNet(notificationTask.context), new PicLoadReporter(this));
        //获取是否允许流量加载大图
        boolean isNetAllow = item.isShowBigPicOnMobileNet();
        // The pure picture URL wins, and the cover URL is only a fallback when it is empty; if
        // both are empty, no network check is done and only the icon matters.
        String s2 = item.getPurePicUrl();
        if (TextUtils.isEmpty(s2))
        {
            s2 =  item.getCoverUrl();
        }
        if (!TextUtils.isEmpty(s2))
        {
            boolean isNetAllow2 = isNetAllow;
            Logger.debug(tag, (new StringBuilder()).append(StringDecoder._se_v1("").intern()).append(isNetAllow2).toString());
            if (!isNetAllow2)
            {
            	 //不允许流量下 显示大图
                Logger.clientError(notificationTask.context, StringDecoder._se_v1("").intern());
                NetworkInfo networkinfo = NetworkUtils.getNetworkInfo(notificationTask.context);
                // 0 未连接, 1 移动网络, 2 WIFI, 3 其他
                int networkStatus;
                if (networkinfo == null || networkinfo.getState() != NetworkInfo.State.CONNECTED)
                {
                    networkStatus = 0;
                } else
                {
                    int type = networkinfo.getType();
                    // Type 1 (ConnectivityManager.TYPE_WIFI) maps to 2 and type 0 (TYPE_MOBILE)
                    // maps to 1; for example, a connected mobile link gives 1, which removes the
                    // big picture below.
                    networkStatus = type == 1 ? 2 : type == 0 ? 1 : 3;
                }
                //移动网络下 不显示大图
                if (networkStatus == 1)
                {
                    // Both URLs are cleared on the item as well as in s2, so the item no longer
                    // carries either big picture URL; the load then gets the icon URL and a null
                    // second element.
                    s2 = null;
                    item.clearCoverUrl();
                    item.clearPurePicUrl();
                }
            } else
            {
            	//流量模式下  允许显示大图
                Logger.clientError(notificationTask.context, StringDecoder._se_v1("").intern());
            }
        }
        //进行图片展示 
        picLoadTask.execute(new String[] {item.getIconUrl(), s2 });
    }

}
