package com.igexin.push.net.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.igexin.base.core.stream.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    /** The request method's name is a hidden string (""), so no request leaves; the caller hears one failure. */
    @Test
    public void aPostThatCannotBeSentEndsInOneFailureAfterItsAttempts() throws Exception {
        TaskExecutor.getInstance().register(RuntimeEnvironment.getApplication());
        try (ServerSocket server = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
            final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
            HttpRequest request = new HttpRequest() {
                @Override
                public void onSuccess(byte[] data) {
                    answers.add(data);
                }

                @Override
                public void onFailure(Exception e) {
                    answers.add(e);
                }
            };
            request.url = "http://127.0.0.1:" + server.getLocalPort() + "/bi";
            request.payload = "report".getBytes();
            TaskExecutor.getInstance().submit(new HttpTask(request), false);
            assertTrue(answers.poll(10, TimeUnit.SECONDS) instanceof Exception);
            assertNull(answers.poll(1, TimeUnit.SECONDS));
            assertArrayEquals(Base64.encode("report".getBytes(), Base64.NO_WRAP), request.payload);
        }
    }
}
