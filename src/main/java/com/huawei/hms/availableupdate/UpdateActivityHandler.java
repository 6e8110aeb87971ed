package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.utils.PackageManagerHelper;

/**
 * Runs one way of updating inside the bridge Activity. The bridge hands it its lifecycle; the handler reads
 * the UpdateBean from the bridge's Intent, shows its dialogs, and ends the bridge with a result code and the
 * update type. When it can't finish the update it hands on to its delegate, if it has one.
 */
public abstract class UpdateActivityHandler {
    public static final String EXTRA_UPDATE_BEAN = "updateBean";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_UPDATE_TYPE = "updateType";

    protected String promptMessage;
    protected BaseDialog currentDialog;
    protected int updateType;
    protected String packageName;
    protected int clientVersionCode;
    protected UpdateBean updateBean;
    protected boolean useDelegate;
    protected UpdateActivityHandler delegate;
    private Activity bridgeActivity;

    public abstract int getRequestCode();

    public abstract void onStateChanged(BaseDialog dialog);

    public abstract void showDialog(Class<? extends BaseDialog> dialogClass);

    public abstract void onDialogDismissed(BaseDialog dialog);

    public abstract boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onKeyUp(int keyCode, KeyEvent event);

    public Activity getBridgeActivity() {
        return bridgeActivity;
    }

    public void onBridgeActivityCreate(Activity activity) {
        bridgeActivity = activity;
        updateBean = (UpdateBean) activity.getIntent().getSerializableExtra(EXTRA_UPDATE_BEAN);
        if (updateBean != null) {
            packageName = updateBean.getPackageName();
            clientVersionCode = updateBean.getClientVersionCode();
            promptMessage = updateBean.getPromptMessage();
        }
    }

    public void onBridgeActivityDestroy() {
        dismissDialog();
        bridgeActivity = null;
    }

    /** Shows the current dialog again, built for the new configuration. */
    public void onBridgeConfigurationChanged() {
        if (currentDialog != null) {
            showDialog(currentDialog.getClass());
        }
    }

    public void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    public boolean hasNextUpdateType(boolean skipDelegate) {
        return !skipDelegate && delegate != null;
    }

    public void tryNextUpdateType(int resultCode, int type) {
        if (!hasNextUpdateType(false)) {
            finishBridgeActivity(resultCode, type);
            return;
        }
        useDelegate = true;
        delegate.onBridgeActivityCreate(bridgeActivity);
    }

    public boolean isPackageUpToDate(String packageName, int versionCode) {
        return new PackageManagerHelper(bridgeActivity).getPackageVersionCode(packageName) >= versionCode;
    }

    public void finishBridgeActivity(int resultCode, int type) {
        Activity activity = bridgeActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setResult(Activity.RESULT_OK,
                new Intent().putExtra(EXTRA_RESULT, resultCode).putExtra(EXTRA_UPDATE_TYPE, type));
        activity.finish();
    }
}
