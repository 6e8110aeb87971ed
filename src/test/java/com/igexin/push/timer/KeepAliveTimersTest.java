package com.igexin.push.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.transport.RetryBackoff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTimersTest {
    @Test
    public void backoffGrowsInStepsUpToTwentyMinutes() {
        // Android creates the manifest's providers at start; GTC makes the client id of the kept device id
        Robolectric.setupContentProvider(GtcProvider.class, "com.weltador.openfile.gtc");
        ClientIdManager.deviceId = "kept-device-id";
        CoreHelper.Holder.getInstance().init(RuntimeEnvironment.getApplication());
        RetryBackoff backoff = new RetryBackoff();
        PushGlobals.reconnectDelay = 0L;
        assertEquals(1L, backoff.getRetryDelay());
        assertEquals(151L, backoff.getRetryDelay());
        assertEquals(301L, backoff.getRetryDelay());
        assertEquals(801L, backoff.getRetryDelay());
        assertEquals(1301L, backoff.getRetryDelay());
        PushGlobals.reconnectDelay = 29900L;
        assertEquals(31400L, backoff.getRetryDelay());
        assertEquals(151400L, backoff.getRetryDelay());
        PushGlobals.reconnectDelay = 1190000L;
        assertEquals(1200000L, backoff.getRetryDelay());

        PushGlobals.pushEnabled = false;
        assertEquals(1200000L, backoff.getRetryDelay());
        PushGlobals.pushEnabled = true;
        PushGlobals.reconnectDelay = 0L;
    }

    @Test
    public void heartbeatTimerWaitsWhileConnectedAndPingTimerRearmsItself() {
        // Android creates the manifest's providers at start; GTC makes the client id of the kept device id
        Robolectric.setupContentProvider(GtcProvider.class, "com.weltador.openfile.gtc");
        ClientIdManager.deviceId = "kept-device-id";
        CoreHelper.Holder.getInstance().init(RuntimeEnvironment.getApplication());
        boolean connected = PushGlobals.connected;
        PushGlobals.connected = true;
        HeartbeatTimerTask heartbeat = HeartbeatTimerTask.getInstance();
        heartbeat.scheduleAt(100L);
        heartbeat.prepare();
        heartbeat.perform();
        heartbeat.afterPerform();
        long wait = heartbeat.executeTime - System.currentTimeMillis();
        assertTrue(wait > 1190000L && wait <= 1200000L);

        ReconnectTimerTask ping = ReconnectTimerTask.getInstance();
        PushGlobals.connected = false;
        ping.prepare();
        ping.perform();
        ping.afterPerform();
        assertTrue(ping.executeTime > System.currentTimeMillis());
        assertTrue(PushGlobals.lastReconnectCheckTime > 0L);
        PushGlobals.connected = connected;
    }
}
