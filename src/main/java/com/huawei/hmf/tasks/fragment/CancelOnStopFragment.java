/*
 * Cancels registered cancelable tasks when the host activity stops, so work started for that
 * activity does not outlive it. Fragments are tracked per activity through weak references, so
 * neither the activity nor the fragment is kept alive by this map.
 */
package com.huawei.hmf.tasks.fragment;

import android.app.Activity;
import android.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.Cancelable;

/**
 * Fragment that cancels its registered tasks when the host activity stops.
 */
public final class CancelOnStopFragment extends Fragment {
    public static final WeakHashMap<Activity, WeakReference<CancelOnStopFragment>> fragmentsByActivity =
        new WeakHashMap<>();
    public final List<WeakReference<Cancelable<?>>> pendingTasks = new ArrayList<>();

    @Override
    public final void onStop() {
        super.onStop();
        // Callers that add to pendingTasks must lock the same list, or iteration here could fail
        // concurrently.
        synchronized(pendingTasks) {
            for (final WeakReference<Cancelable<?>> weakRef : pendingTasks) {
                final Cancelable<?> cancelable = weakRef.get();

                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
            // Clearing after cancelling means each registered task is cancelled at most once;
            // entries whose referent was collected are simply dropped.
            pendingTasks.clear();
        }
    }
}
