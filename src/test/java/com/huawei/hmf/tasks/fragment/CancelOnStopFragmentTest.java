package com.huawei.hmf.tasks.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultHolder;

@RunWith(RobolectricTestRunner.class)
public class CancelOnStopFragmentTest {
    @Test
    public void failureListenersOfAStoppedActivityAreCancelled() {
        ActivityController<Activity> stopped = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> running = Robolectric.buildActivity(Activity.class).setup();
        ResultHolder<Void> holder = new ResultHolder<>();
        List<Exception> toStopped = new ArrayList<>();
        List<Exception> toRunning = new ArrayList<>();
        holder.getTask().addOnFailureListener(stopped.get(), toStopped::add);
        holder.getTask().addOnFailureListener(running.get(), toRunning::add);
        shadowOf(Looper.getMainLooper()).idle();

        stopped.pause().stop();
        Exception failure = new IllegalStateException("failed");
        holder.setException(failure);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(failure), toRunning);
        assertEquals(0, toStopped.size());
        assertTrue(CancelOnStopFragment.fragmentsByActivity.get(stopped.get()).get().pendingTasks.isEmpty());
    }
}
