package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.e.CommandModeProcessor;
import com.heytap.mcssdk.mode.CommandMode;
import com.heytap.mcssdk.parser.BaseModeParser;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** An Intent as the phone's push service sends it; the extras' keys are hidden, so one value fills them all. */
    private Intent pushIntent(String value) {
        return new Intent(context, PushMessageService.class).putExtra("", value);
    }

    @Test
    public void anIntentIsParsedIntoItsModes() {
        List<BaseMode> command = BaseModeParser.parseModes(context, pushIntent("4105"));
        assertEquals(1, command.size());
        assertEquals(4105, command.get(0).getType());
        assertEquals(4103, BaseModeParser.parseModes(context, pushIntent("4108")).get(0).getType());
        assertTrue(BaseModeParser.parseModes(context, pushIntent("not a command")).isEmpty());
        assertNull(BaseModeParser.parseModes(context, null));
    }

    @Test
    public void aRegisterResultStoresTheIdAndReachesTheAppCallback() throws Exception {
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
        PushService.getInstance().setPushCallback(new ICallBackResultService() {
            public void onRegister(int responseCode, String registerID) {
                results.add(responseCode + ":" + registerID);
            }

            public void onUnRegister(int responseCode) {
            }

            public void onSetPushTime(int responseCode, String pushTime) {
            }

            public void onGetPushStatus(int responseCode, int status) {
            }

            public void onGetNotificationStatus(int responseCode, int status) {
            }

            public void onError(int errorCode, String message) {
                results.add("error " + errorCode);
            }
        });
        CommandMode register = new CommandMode();
        register.setMsgType(12289);
        register.setCode(0);
        register.setTitle("reg-1");
        new CommandModeProcessor().process(context, register, null);
        assertEquals("0:reg-1", results.poll(5, TimeUnit.SECONDS));
        assertEquals("reg-1", PushService.getInstance().getRegisterID());

        CommandMode failed = new CommandMode();
        failed.setMsgType(12287);
        failed.setCode(-1);
        new CommandModeProcessor().process(context, failed, null);
        assertEquals("error -1", results.poll(5, TimeUnit.SECONDS));

        PushService.getInstance().setPushSetAppNotificationCallBack(code -> results.add("switch " + code));
        CommandMode set = new CommandMode();
        set.setMsgType(12316);
        set.setCode(3);
        new CommandModeProcessor().process(context, set, null);
        assertEquals("switch 3", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aDataMessageReachesTheAppHandler() throws Exception {
        final BlockingQueue<DataMessage> messages = new ArrayBlockingQueue<>(1);
        PushService.getInstance().setDataMessageCallBack((ctx, message) -> messages.add(message));
        Robolectric.buildService(PushMessageService.class, pushIntent("4103")).create().startCommand(0, 1);
        DataMessage message = messages.poll(5, TimeUnit.SECONDS);
        assertEquals(4103, message.getNotifyID());
        assertEquals("4103", message.getTaskID());
    }
}
