package com.heytap.mcssdk.statistics;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.Collections;

/** Reports one statistics event of a message. */
public final class StatisticsReporter {
    private StatisticsReporter() {
    }

    public static void report(Context context, String event, DataMessage message) {
        if (message != null) {
            StatisticUtils.statisticEvent(context, Collections.singletonMap(event, Collections.singletonList(message)));
        }
    }
}
