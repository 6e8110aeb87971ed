package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ResultHolder;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    private final PushClient client = new PushClient(RuntimeEnvironment.getApplication());

    @Test
    public void profileTaskSucceedsOnCodeZeroAndMapsOtherCodesToApiExceptions() {
        ResultHolder<Void> ok = new ResultHolder<>();
        new ProfileTask("push.profile", "{}", "tx1").doExecute(client, new ResponseErrorCode(0, ""), "", ok);
        assertTrue(ok.getTask().isSuccessful());

        ResultHolder<Void> failed = new ResultHolder<>();
        new ProfileTask("push.profile", "{}", "tx2").doExecute(client, new ResponseErrorCode(907, "not allowed"), "", failed);
        assertTrue(!failed.getTask().isSuccessful());
        ApiException error = (ApiException) failed.getTask().getException();
        assertEquals(907, error.getStatusCode());
        assertEquals("907: not allowed", error.getMessage());
    }
}
