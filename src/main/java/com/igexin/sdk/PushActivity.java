package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.activity.PushActivityLauncher;
import com.igexin.push.core.activity.PushActivityTask;

/** The SDK's own Activity: it holds the PushActivityTask whose id it is started with. */
public class PushActivity extends Activity {
    public static final String EXTRA_TASK_ID = StringDecoder._se_v1("").intern();
    private PushActivityTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = PushActivityLauncher.getInstance().get(getIntent().getLongExtra(EXTRA_TASK_ID, -1L));
        if (task == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        PushActivityLauncher.getInstance().remove(task);
        super.onDestroy();
    }
}
