/*
 * Builds a CommandMode from an intent whose command is 4105, reading each field from its own extra
 * and decoding it through ParamDecoder.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.mode.CommandMode;
import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.ParamDecoder;
import com.heytap.msp.push.mode.BaseMode;

public class CommandModeParser extends BaseModeParser {

    @Override
    public BaseMode parseMode(Context context, int messageCommand, Intent intent) {
        // Any other command returns null, so BaseModeParser.parseModes leaves this parser out of
        // its result.
        if (4105 == messageCommand) {
            return parseMode(intent, messageCommand);
        }
        return null;
    }

    @Override
    public BaseMode parseMode(Intent intent, int messageCommand) {

        // msgType and code go through Integer.parseInt, so a missing or non-numeric extra throws
        // NumberFormatException. The catch logs it, and the whole mode is discarded as null rather
        // than returned half filled.
        try {
            CommandMode commandMode = new CommandMode();
            commandMode.setMsgType(Integer.parseInt(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("").intern()))));
            commandMode.setCode(Integer.parseInt(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern()))));
            commandMode.setTitle(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            commandMode.setAppId(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            commandMode.setAppKey(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("")
                    .intern())));
            commandMode.setExtra(ParamDecoder.decode(intent.getStringExtra(StringDecoder.decode("").intern())));
            // Logged after all setters, so the debug line shows the finished mode.
            LogUtils.debug(StringDecoder.decode("").intern() + commandMode.toString());
            return commandMode;
        } catch (Exception e) {
            LogUtils.debug(StringDecoder.decode("").intern() + e.getMessage());
        }
        return null;
    }
}
