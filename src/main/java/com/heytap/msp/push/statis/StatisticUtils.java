package com.heytap.msp.push.statis;

import android.content.Context;

import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

/**
 * The messages' statistics events. They belong to the push service on the phone, which is not part
 * of this program: each event is written to the client's log, with the task of each message.
 */
public final class StatisticUtils {
    private StatisticUtils() {
    }

    public static void statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        for (Map.Entry<String, List<DataMessage>> event : events.entrySet()) {
            for (DataMessage message : event.getValue()) {
                LogUtils.debug("statistic " + event.getKey() + " task " + message.getTaskID());
            }
        }
    }
}
