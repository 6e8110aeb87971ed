/*
 * Holds service intents until a broadcast arrives, then starts them one by one. The constructor
 * keeps the application context and registers a receiver for one decoded action. Each matching
 * broadcast drains the list through sendPendingIntents. addPendingIntent keeps one intent per
 * upload package name by dropping an earlier match, creating the list on first use. When draining,
 * every intent but the last has sound, lights and vibration switched off, and each is started on
 * the SerialExecutor after a one-second sleep.
 */
package com.meizu.cloud.pushsdk.handler.report2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.logging.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingIntentQueue {

    private Context context;
    /**
     * Null until the first addPendingIntent; a replaced entry is removed and its successor goes to
     * the end.
     */
    private List<Intent> pendingIntents;
    private BroadcastReceiver receiver;

    public PendingIntentQueue(Context context) {
        // Must be set before registerReceiver, which registers through this field.
        this.context = context.getApplicationContext();
        registerReceiver();
    }

    /**
     * 让暂存的PendingIntent静音后逐个唤起
     */
    private void sendPendingIntents() {
        if (pendingIntents == null || pendingIntents.size() == 0) {
            return;
        }
        // Size is captured before the loop because iterator.remove shrinks the list. With three
        // intents, indexes 0 and 1 are muted and index 2 keeps its sound.
        int size = pendingIntents.size();
        int index = 0;
        Iterator<Intent> iterator = pendingIntents.iterator();
        while (iterator.hasNext()) {
            Intent intent = iterator.next();
            if (index != size - 1) {
                //让前size-1个通知静音
                muteNotification(intent);
            }
            // This only queues the start, and the intent is removed at once, so the list is empty
            // on return while the services start later.
            startServiceDelayed(intent);
            iterator.remove();
            index++;
        }
    }

    /**
     * 在子线程中延时1秒后启动服务
     */
    private void startServiceDelayed(final Intent intent) {
        // Each task sleeps 1000 ms on the executor thread before startService; an exception from
        // either is caught and logged, ending only that task.
        SerialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String targetTag = StringDecoder._se_v1("").intern();
                try {
                    Thread.sleep(1000L);
                    DebugLogger.d(targetTag, StringDecoder._se_v1("").intern() + String.valueOf(intent));
                    context.startService(intent);
                } catch (Exception e) {
                    DebugLogger.e(targetTag, StringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder._se_v1("").intern());
        // The receiver object is created once; registerReceiver is called only from the
        // constructor.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Case is ignored when matching the action; any other action returns without
                    // draining.
                    if (!StringDecoder._se_v1("").intern().equalsIgnoreCase(action)) {
                        return;
                    }
                    sendPendingIntents();
                }
            };
        }
        context.registerReceiver(receiver, intentFilter);
    }

    private void muteNotification(Intent intent) {
        MessageV3 messageV3 = intent.getParcelableExtra(StringDecoder._se_v1("").intern());
        // An intent without a message extra is started unchanged.
        if (messageV3 == null) {
            return;
        }
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        // Both settings objects must exist; if either is null the notification keeps sound, lights
        // and vibration.
        if (advanceSetting != null && advanceSettingEx != null) {
            advanceSettingEx.setSoundTitle(null);
            advanceSetting.getNotifyType().setSound(false);
            advanceSetting.getNotifyType().setLights(false);
            advanceSetting.getNotifyType().setVibrate(false);
        }
    }


    public void addPendingIntent(Intent intent, String protoId) {
        // A null intent or empty protoId is dropped without queueing.
        if (intent == null || TextUtils.isEmpty(protoId)) {
            return;
        }

        if (pendingIntents != null) {
            MessageV3 messageV3;
            // protoId is compared with each queued message's upload package name, ignoring case.
            // Only the first match is removed, and the break stops the loop before the iterator is
            // advanced over the changed list.
            for (Iterator<Intent> iterator = pendingIntents.iterator(); iterator.hasNext(); ) {
                Intent pendingIntent = iterator.next();
                messageV3 = pendingIntent.getParcelableExtra(StringDecoder._se_v1("").intern());
                if (messageV3 != null && messageV3.getUploadDataPackageName() != null
                        && protoId.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    // 队列中已有同包名的消息时, 先删除再加入新的
                    pendingIntents.remove(pendingIntent);
                    break;
                }
            }
        } else {
            pendingIntents = new ArrayList<>();
        }
        // The new intent always goes last, so it is the one that keeps its sound when the queue is
        // drained.
        pendingIntents.add(intent);
        String targetMessage = StringDecoder._se_v1("").intern() + pendingIntents;
        String targetTag = StringDecoder._se_v1("").intern();
        DebugLogger.d(targetTag, targetMessage);
    }

}
