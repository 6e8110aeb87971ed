/*
 * Builds a DataMessage for commands 4103, 4098 and 4108 and reports it to StatisticsReporter
 * before returning it. parseMode(Intent, int) decodes each field from its own intent extra through
 * ParamDecoder. It turns the notify id, and the command found in the data extra JSON, into
 * integers, and records the incoming command as the message type. Any exception while reading
 * fields makes it return null.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.statistics.StatisticsReporter;
import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.ParamDecoder;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataModeParser extends BaseModeParser {

    @Override
    public BaseMode parseMode(Context context, int messageCommand, Intent intent) {
        DataMessage message;
        // Other commands return null before any statistics are reported.
        if (4103 == messageCommand || 4098 == messageCommand || 4108 == messageCommand) {
            message = (DataMessage) parseMode(intent, messageCommand);
        } else {
            return null;
        }
        StatisticsReporter.report(context, StringDecoder.decode("").intern(), message);
        return message;
    }

    @Override
    public BaseMode parseMode(Intent intent, int messageCommand) {

        // Fields are set in order inside a single try, so an exception at any step, such as a
        // non-numeric notify id, drops the whole message and returns null.
        try {
            DataMessage dataMessage = new DataMessage();
            dataMessage.setMessageID(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            dataMessage.setTaskID(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setGlobalId(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setAppPackage(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            dataMessage.setTitle(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setContent(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setDescription(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));

            String notifyId = ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("").intern()));
            // An empty or missing notify id becomes 0. For example, "12" becomes 12, while "abc"
            // throws and ends parsing.
            dataMessage.setNotifyID(TextUtils.isEmpty(notifyId) ? 0 : Integer.parseInt(notifyId));

            dataMessage.setMiniProgramPkg(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            // The message type is the command that selected this parser, for example 4098, not a
            // value read from the intent.
            dataMessage.setMessageType(messageCommand);

            dataMessage.setEventId(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setStatisticsExtra(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));

            String dataExtra = ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern()));
            dataMessage.setDataExtra(dataExtra);

            // The command number comes from inside the data extra. For an empty extra, an absent
            // key or unparsable JSON, extractMsgCommand returns an empty string and msgCommand
            // becomes 0. A present but non-numeric value throws and discards the message.
            String msgCommand = extractMsgCommand(dataExtra);
            dataMessage.setMsgCommand(!TextUtils.isEmpty(msgCommand) ? Integer.parseInt(msgCommand) : 0);

            dataMessage.setBalanceTime(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setStartDate(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setEndDate(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setTimeRanges(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setRule(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            dataMessage.setForcedDelivery(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setDistinctContent(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            dataMessage.setAppId(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            return dataMessage;
        } catch (Exception e) {
            LogUtils.debug(StringDecoder.decode("").intern() + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the value stored under one decoded key of the JSON object. optString gives an empty
     * string when the key is absent, and a JSONException is logged and also yields an empty
     * string.
     */
    public String extractMsgCommand(String dataExtra) {
        if (TextUtils.isEmpty(dataExtra)) {
            return "";
        }
        String command = "";
        try {
            JSONObject jobj = new JSONObject(dataExtra);
            command = jobj.optString(StringDecoder.decode("").intern());
        } catch (JSONException e) {
            LogUtils.debug(e.getMessage());
        }
        return command;
    }

}
