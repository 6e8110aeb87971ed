/*
 * Handles incoming data messages. process accepts only type 4103 modes and queues a task on
 * TaskExecutor, but only when a data-message callback is supplied. When the message command is 1,
 * the task cancels the message's notification and reports a statistics event for it; otherwise it
 * hands the message to the callback.
 */
package com.heytap.mcssdk.e;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageProcessor implements ModeProcessor {
    private static final int a = 1;

    // Cancels the message's notification and reports its statistics event.
    private void cancelNotification(Context context, DataMessage dataMessage) {
        // With no context nothing is cancelled and no statistics event is sent; only a debug line
        // is logged.
        if (context == null) {
            LogUtils.debug(StringDecoder._se_v1("").intern());
            return;
        }
        LogUtils.debug(StringDecoder._se_v1("").intern() + dataMessage.getStatisticsExtra() + StringDecoder._se_v1("").intern() + dataMessage.getNotifyID() + StringDecoder._se_v1("").intern() + dataMessage.getTaskID());
        ((NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern())).cancel(dataMessage.getNotifyID());
        reportEvent(context, dataMessage);
    }

    public static void cancelNotification(DataMessageProcessor handler, Context context, DataMessage dataMessage) {
        handler.cancelNotification(context, dataMessage);
    }

    private void reportEvent(Context context, DataMessage dataMessage) {
        // Wraps the single message as a one-element list under its event ID, the map shape that
        // StatisticUtils.statisticEvent takes.
        Map<String, List<DataMessage>> hashMap = new HashMap<>();
        List<DataMessage> arrayList = new ArrayList<>();
        arrayList.add(dataMessage);
        hashMap.put(dataMessage.getEventId(), arrayList);
        StatisticUtils.statisticEvent(context, hashMap);
    }

    @Override
    public void process(final Context context, BaseMode baseMode, final IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode != null && baseMode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) baseMode;
            // Without a callback the message is dropped entirely, including a cancel command,
            // which would not have used the callback.
            if (iDataMessageCallBackService != null) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (dataMessage.getMsgCommand() == 1) {
                            DataMessageProcessor.cancelNotification(DataMessageProcessor.this, context, dataMessage);
                        } else {
                            iDataMessageCallBackService.processMessage(context, dataMessage);
                        }
                    }
                });
            }
        }
    }
}
