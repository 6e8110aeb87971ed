/*
 * Keeps a map from task id to PushActivityTask and starts PushActivity with that id as an intent
 * extra, so the activity can later fetch the task with get and drop it with remove. launch stores
 * the task before it starts the activity, so the task is in the map when the activity looks it up;
 * the map is the one state shared by every caller of the lazily created singleton.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushGlobals;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class PushActivityLauncher {

    /**
     * Keyed by getId(); a second task with the same id replaces the first.
     */
    private Map<Long, PushActivityTask> records = new HashMap<Long, PushActivityTask>();

    private static PushActivityLauncher instance;

    private PushActivityLauncher() {
    }

    public static PushActivityLauncher getInstance() {
        if (instance == null) {
            instance = new PushActivityLauncher();
        }
        return instance;
    }

    /**
     * A null task is ignored: nothing is stored and no activity is started.
     */
    public final void launch(PushActivityTask arg) {
        if (arg != null) {
            records.put(arg.getId(), arg);
            Intent intent = new Intent(PushGlobals.context, PushActivity.class);
            intent.putExtra(StringDecoder._se_v1("").intern(), arg.getId());
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a context
            // that is not an Activity, as PushGlobals.context may be.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushGlobals.context.startActivity(intent);
        }
    }

    private void discard(PushActivityTask arg) {
        if (arg != null) {
            remove(arg);
        }
    }

    /**
     * Returns null when no task with that id was stored or it was already removed.
     */
    public final PushActivityTask get(Long id) {
        return records.get(id);
    }

    public final void remove(PushActivityTask arg) {
        if (arg != null) {
            records.remove(arg.getId());
        }
    }

    private void store(PushActivityTask arg) {
        if (arg != null) {
            records.put(arg.getId(), arg);
        }
    }
}
