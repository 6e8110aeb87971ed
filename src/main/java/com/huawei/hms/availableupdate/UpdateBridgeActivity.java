package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * The bridge Activity that hosts the app-store update (AppStoreUpdateHandler): one at a time (ActivityTracker),
 * with its lifecycle, results and keys handed to the handler. Its Intent carries the UpdateBean.
 */
public class UpdateBridgeActivity extends Activity {
    private UpdateActivityHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ActivityTracker.INSTANCE.tryRegister(this)) {
            return;
        }
        ResourceLoaderUtil.setContext(this);
        handler = new AppStoreUpdateHandler();
        handler.onBridgeActivityCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (handler != null) {
            handler.onBridgeActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handler != null) {
            handler.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (handler != null) {
            handler.onBridgeConfigurationChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.onBridgeActivityDestroy();
        }
        ActivityTracker.INSTANCE.unregister(this);
        super.onDestroy();
    }
}
