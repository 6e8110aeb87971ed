/*
 * Turns a received push intent into zero or more BaseMode objects. parseModes decodes the command
 * number from an extra, then passes the same context, command and intent to every parser
 * registered with PushService. Each subclass decides from the command whether it builds a mode.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.ParamDecoder;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModeParser implements ModeParser {

    public static List<BaseMode> parseModes(Context context, Intent intent) {

        // A null intent yields null rather than an empty list, so callers must handle both
        // results.
        if (intent == null) {
            return null;
        }

        // Falls back to 4096 when the command extra cannot be parsed
        int messageCommand = 4096;

        try {
            messageCommand = Integer.parseInt(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode("").intern() + e.getMessage());
        }
        LogUtils.debug(StringDecoder.decode("")
                .intern() + messageCommand);

        List<BaseMode> modeList = new ArrayList<>();
        // Null parsers are skipped and parsers that return null are dropped, so the returned list
        // may be empty.
        for (ModeParser parser : PushService.getInstance().getParsers()) {
            if (parser == null) {
                continue;
            }
            BaseMode commonMode = parser.parseMode(context, messageCommand, intent);
            if (commonMode != null) {
                modeList.add(commonMode);
            }
        }

        return modeList;
    }

    /**
     * Builds a mode from the intent without checking the command; the three-argument parseMode
     * makes that check first.
     */
    public abstract BaseMode parseMode(Intent intent, int messageCommand);
}
