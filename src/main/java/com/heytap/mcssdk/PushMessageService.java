package com.heytap.mcssdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.e.CommandModeProcessor;
import com.heytap.mcssdk.e.DataMessageProcessor;
import com.heytap.mcssdk.e.ModeProcessor;
import com.heytap.mcssdk.notification.NotificationChannelHelper;
import com.heytap.mcssdk.parser.BaseModeParser;
import com.heytap.msp.push.mode.BaseMode;

import java.util.Arrays;
import java.util.List;

/**
 * The service that the phone's push service sends its Intents to: each Intent is parsed into its
 * modes, and each mode is handed to the processors (command results, data messages).
 */
public class PushMessageService extends Service {
    private final List<ModeProcessor> processors = Arrays.<ModeProcessor>asList(new CommandModeProcessor(), new DataMessageProcessor());

    @Override
    public void onCreate() {
        super.onCreate();
        PushService.getInstance().setContext(this);
        new NotificationChannelHelper().createDefaultChannel(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        List<BaseMode> modes = BaseModeParser.parseModes(getApplicationContext(), intent);
        if (modes != null) {
            for (BaseMode mode : modes) {
                for (ModeProcessor processor : processors) {
                    processor.process(getApplicationContext(), mode, PushService.getInstance().getDataMessageCallBack());
                }
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
