package com.heytap.mcssdk.e;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/** Handles one parsed mode of an incoming push Intent. */
public interface ModeProcessor {
    void process(Context context, BaseMode baseMode, IDataMessageCallBackService callback);
}
