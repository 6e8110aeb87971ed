package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.fragment.CancelOnStopFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A task completed once, with a result or an exception, that tells its listeners.
 */
public class TaskImpl<T> extends TaskResult<T> {
    private final Object lock = new Object();
    private final List<Cancelable<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void setResult(T value) {
        complete(value, null);
    }

    public void setException(Exception error) {
        complete(null, error);
    }

    private void complete(T value, Exception error) {
        List<Cancelable<T>> toNotify;
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = error;
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Cancelable<T> listener : toNotify) {
            listener.onComplete(this);
        }
    }

    @Override
    public PendingTask<T> addOnFailureListener(Activity activity, FailureListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        ExecutorFailureListener<T> failureListener = new ExecutorFailureListener<>(main::post, listener);
        cancelOnStop(activity, failureListener);
        synchronized (lock) {
            if (!complete) {
                listeners.add(failureListener);
                return this;
            }
        }
        failureListener.onComplete(this);
        return this;
    }

    private static void cancelOnStop(Activity activity, Cancelable<?> cancelable) {
        CancelOnStopFragment fragment;
        synchronized (CancelOnStopFragment.fragmentsByActivity) {
            WeakReference<CancelOnStopFragment> ref = CancelOnStopFragment.fragmentsByActivity.get(activity);
            fragment = ref == null ? null : ref.get();
            if (fragment == null) {
                fragment = new CancelOnStopFragment();
                activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                CancelOnStopFragment.fragmentsByActivity.put(activity, new WeakReference<>(fragment));
            }
        }
        synchronized (fragment.pendingTasks) {
            fragment.pendingTasks.add(new WeakReference<Cancelable<?>>(cancelable));
        }
    }
}
