package com.igexin.sdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.action.handler.NotificationAction;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.feedback.FeedbackHandler;

/** The push SDK's Android service: builds the push core and hands it start Intents, commands and clicks. */
public class PushService extends Service {
    private final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushDispatcher.handleSystemAction(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        CoreHelper.Holder.getInstance().init(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(systemReceiver, filter);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        registerReceiver(systemReceiver, packages);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && NotificationAction.ACTION_CLICK.equals(intent.getAction())) {
            FeedbackHandler.handleFeedbackIntent(intent);
        } else if (intent != null) {
            PushDispatcher.handleStartIntent(intent);
            PushDispatcher.handleToggleIntent(intent);
            Bundle command = intent.getBundleExtra(PushManager.EXTRA_COMMAND);
            if (command != null) {
                PushDispatcher.handleAction(command);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(systemReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
