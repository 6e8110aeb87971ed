/*
 * Handles an incoming notification command by running a chain of checks; when one fails, it
 * reports a stats event and stops. The checks run in this order: null command, package validity
 * (2101), then a TagCommand with the message id, the client push switch (1020), an optional
 * signature check (1021) and a missing item check (1027). Only when every check passes is a
 * NotificationShowRunnable posted to TaskExecutor for the display work. PicLoadListener is the
 * callback shape that step uses for picture load results.
 */
package com.vivo.push.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.ExtraMapCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.TagCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.StatsReporter;

import java.util.HashMap;

public final class NotificationTask extends BasePushCommand {
	
	
  
    public NotificationTask(Command command)
    {
        super(command);
    }

    @Override
    public final void execute(Command command) {
        boolean allow;
        String tag = StringDecoder._se_v1("").intern();
        if (command == null)
        {
            // A null command is only logged, so no report is sent, since there is no message id to
            // report.
            Logger.error(tag, "");
            return;
        }
        // The push switch is read here but acted on only after the package check and the
        // TagCommand, so a client with push turned off still sends the tag.
        allow = ClientConfigManagerImpl.getInstance(context).isEnablePush();
        // The cast assumes every command routed here is a NotificationItemCommand; any other type
        // throws ClassCastException.
        NotificationItemCommand nc = (NotificationItemCommand)command;
        if (!PackageUtils.isPackageValid(context, context.getPackageName()))
        {
            // Reports 2101 with the message id and, when getAppInfo returns something non-empty,
            // the app info string.
            ExtraMapCommand extramapcommand = new ExtraMapCommand(2101L);
            HashMap<String,String > map = new HashMap<String, String>();
            map.put(StringDecoder._se_v1("").intern(), String.valueOf(nc.getMessageId()));
            String s = AppUtils.getAppInfo(context, context.getPackageName());
            if (!TextUtils.isEmpty(s))
            {
                map.put(StringDecoder._se_v1("").intern(), s);
            }
            extramapcommand.setExtras(map);
            PushManager.getInstance().sendCommand(extramapcommand);
            return;
        }
        
        // The message id tag is sent for every command that passed the package check, before the
        // push switch and the signature are looked at.
        TagCommand tagcommand = new TagCommand(String.valueOf(nc.getMessageId()));
        PushManager.getInstance().sendCommand(tagcommand);
        Logger.info(tag, (new StringBuilder()).append(StringDecoder._se_v1("").intern()).append(context.getPackageName()).append(StringDecoder._se_v1("").intern()).append(allow).toString());
        if (!allow)
        {
            // 关闭推送 上报
            ExtraMapCommand extramapcommand1 = new ExtraMapCommand(1020L);
            HashMap<String,String > map1 = new HashMap<String, String>();
            map1.put(StringDecoder._se_v1("").intern(), String.valueOf(nc.getMessageId()));
            String s1 = AppUtils.getAppInfo(context, context.getPackageName());
            if (!TextUtils.isEmpty(s1))
            {
                map1.put(StringDecoder._se_v1("").intern(), s1);
            }
            extramapcommand1.setExtras(map1);
            PushManager.getInstance().sendCommand(extramapcommand1);
            return;
        }
        
        if (PushManager.getInstance().isSignatureCheckEnabled())
        {
           //验证签名
            boolean result = verifySignature(AppUtils.getPackageSignature(context), nc.getItemJson(), nc.getContent());
            // The check runs the item JSON and content against the app's package signature key; it
            // runs only when PushManager has signature checking on.
            if (!result)
            {
                //签名不对 上报
                ExtraMapCommand extramapcommand2 = new ExtraMapCommand(1021L);
                HashMap<String,String > map2 = new HashMap<String, String>();
                map2.put(StringDecoder._se_v1("").intern(), String.valueOf(nc.getMessageId()));
                String s2 = AppUtils.getAppInfo(context, context.getPackageName());
                if (!TextUtils.isEmpty(s2))
                {
                    map2.put(StringDecoder._se_v1("").intern(), s2);
                }
                extramapcommand2.setExtras(map2);
                PushManager.getInstance().sendCommand(extramapcommand2);
                return;
            }
        }
        
        //解析消息内容
        InsideNotificationItem item = nc.getItem();
        if (item == null)
        {
           // 消息内容为空 
            Logger.error(tag,StringDecoder._se_v1("").intern());
            Logger.clientDebug(context,(new StringBuilder()).append(StringDecoder._se_v1("").intern()).append(nc.getMessageId()).toString());
            // A missing item is reported as event 1027 straight through StatsReporter instead of
            // an ExtraMapCommand.
            StatsReporter.reportEvent(context, nc.getMessageId(), 1027L);
            return;
        }
        int type = item.getTargetType();
        String adress = item.getTragetContent();
        //解析消息内容
        Logger.info(tag, (new StringBuilder()).append(StringDecoder._se_v1("").intern()).append(type).append(StringDecoder._se_v1("").intern()).append(adress).toString());
        // The runnable gets this task for its context, callback and checkNotifyStatus, plus the
        // parsed item and the command.
        TaskExecutor.post(new NotificationShowRunnable(this, item, nc));
    }
    
    /**
     * Outcome callback for the picture load started by NotificationShowRunnable; PicLoadReporter
     * implements it and turns each outcome into a stats report.
     */
    public interface PicLoadListener
    {
    	
    	public abstract void onSuccess();
    	
        public abstract void onFailure();
    	
    }
}
