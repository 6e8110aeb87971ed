package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.parser.CommandModeParser;
import com.heytap.mcssdk.parser.DataModeParser;
import com.heytap.mcssdk.parser.ModeParser;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The HeyTap client's state: the app's callbacks, the registration id, and the Intent parsers. */
public class PushService {
    private static final PushService INSTANCE = new PushService();
    private final List<ModeParser> parsers = Collections.unmodifiableList(Arrays.<ModeParser>asList(new CommandModeParser(), new DataModeParser()));
    private Context context;
    private String registerID;
    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
    private IDataMessageCallBackService dataMessageCallBack;

    private PushService() {
    }

    public static PushService getInstance() {
        return INSTANCE;
    }

    public List<ModeParser> getParsers() {
        return parsers;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getRegisterID() {
        return registerID;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return pushSetAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.pushSetAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return pushGetAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.pushGetAppNotificationCallBack = callBack;
    }

    public IDataMessageCallBackService getDataMessageCallBack() {
        return dataMessageCallBack;
    }

    public void setDataMessageCallBack(IDataMessageCallBackService callBack) {
        this.dataMessageCallBack = callBack;
    }
}
