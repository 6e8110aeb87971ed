/*
 * Runs a callback once after a delay using an exact AlarmManager alarm. start registers a receiver
 * for a fixed action and then arms an alarm delayMillis ahead, whose PendingIntent broadcasts that
 * action. The receiver runs the callback when the broadcast arrives. The ready flag is shared by
 * start, stop and the receiver: start clears it, and firing or stop sets it again, so a timer can
 * be rearmed after each cycle. The receiver is unregistered both on firing and on stop.
 */
package com.meizu.cloud.pushsdk.logging.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmTimer {
    private Runnable callback;
    private long delayMillis;
    private int alarmType;
    private AlarmManager alarmManager;
    private Context context;
    /**
     * True when no alarm is armed; start refuses to run while it is false.
     */
    private boolean ready;
    private String timestamp;
    private PendingIntent pendingIntent;

    public AlarmTimer(Context context, Runnable callback ,long delayMillis) {
        this(context, callback , delayMillis,true);
    }

    public AlarmTimer(Context context, Runnable callback ,long delayMillis, boolean isWakeUp) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.delayMillis = delayMillis;
        // RTC_WAKEUP wakes the device when the alarm goes off; RTC waits until the device is
        // awake.
        alarmType = isWakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        alarmManager = (AlarmManager) this.context.getSystemService(StringDecoder._se_v1("").intern());
        ready = true;
    }

    private AlarmReceiver receiver;

    private void unregisterReceiver() {
        try {
            if(receiver!=null) {
                context.unregisterReceiver(receiver);
                // Nulling the field turns repeated calls into no-ops.
                receiver = null;
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    public boolean start() {
        String tag = StringDecoder._se_v1("").intern();
        if(!ready){
            DebugLogger.e(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        // Cleared before arming, so a second start before firing or stop returns false.
        ready = false;
        receiver = new AlarmReceiver();
        String action = StringDecoder._se_v1("").intern();
        context.registerReceiver(receiver, new IntentFilter(action));
        timestamp = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(action);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // Wall-clock trigger time, matching the RTC alarm types: started at time T with
        // delayMillis 5000, it fires at T+5000.
        long triggerAtMillis = System.currentTimeMillis() + delayMillis;
        alarmManager.setExactAndAllowWhileIdle(alarmType, triggerAtMillis,pendingIntent);
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + timestamp);
        return true;
    }

    public void stop(){
        // Only an armed alarm is cancelled, but the receiver is unregistered in every case.
        if(alarmManager!=null && pendingIntent!=null && !ready) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + timestamp);
            alarmManager.cancel(pendingIntent);
            ready = true;
        }
        unregisterReceiver();
    }

    public class AlarmReceiver extends BroadcastReceiver {
        private AlarmReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(StringDecoder._se_v1("").intern())) {
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + timestamp);
                // The flag is reset and the receiver unregistered before the callback runs, so the
                // callback can call start again.
                ready = true;
                unregisterReceiver();
                callback.run();
            }
        }
    }



}
