package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

/** Reads one kind of mode from an incoming push Intent; null when the command is not its kind. */
public interface ModeParser {
    BaseMode parseMode(Context context, int messageCommand, Intent intent);
}
