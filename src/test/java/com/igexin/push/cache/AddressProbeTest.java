package com.igexin.push.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressProbeTest {
    @Test
    public void reachableServersAreProbedSortedFirstAndCached() throws Exception {
        // Android creates the manifest's providers at start; GTC makes the client id of the kept device id
        Robolectric.setupContentProvider(GtcProvider.class, "com.weltador.openfile.gtc");
        ClientIdManager.deviceId = "kept-device-id";
        CoreHelper.Holder.getInstance().init(RuntimeEnvironment.getApplication());
        ServerSocket first = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        ServerSocket second = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        ServerSocket gone = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        String goneAddress = "tcp://127.0.0.1:" + gone.getLocalPort();
        gone.close();
        try {
            SDKUrlConfig.setXfrAddress(new String[]{goneAddress,
                    "tcp://127.0.0.1:" + first.getLocalPort(), "tcp://127.0.0.1:" + second.getLocalPort()});
            ConnectionManager manager = ConnectionManager.getInstance();
            DomainCache link = manager.getCurrentLink();
            link.updateDomains();
            PushGlobals.extraBackupValue = null;
            PushGlobals.extraValue = null;
            // an old cache: the refresh probes every address
            link.lastUpdateTime = 0L;
            manager.refresh();

            List<ServerAddress> order = manager.getSession().order;
            long end = System.currentTimeMillis() + 10000;
            while (order.get(1).ip == null || order.get(2).ip != null) {
                assertTrue("not probed", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
            // the sorted addresses are saved 5 s after the last probe
            while (PushGlobals.extraBackupValue == null && PushGlobals.extraValue == null) {
                assertTrue("no cache saved", System.currentTimeMillis() < end);
                ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
                Thread.sleep(50);
            }
            assertEquals(3, order.size());
            assertNotNull(order.get(0).ip);
            assertNotNull(order.get(1).ip);
            assertEquals(goneAddress, order.get(2).getHost());
            assertNull(order.get(2).ip);
            assertTrue(order.get(0).getLatency() <= order.get(1).getLatency());
        } finally {
            first.close();
            second.close();
            SDKUrlConfig.setXfrAddress(new String[0]);
        }
    }
}
