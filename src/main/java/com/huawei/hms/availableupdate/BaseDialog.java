package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * An update dialog shown over the bridge Activity: its positive action goes to the handler's
 * onDialogDismissed, cancelling goes to its onStateChanged.
 */
public abstract class BaseDialog {
    private UpdateActivityHandler handler;
    private AlertDialog dialog;

    public abstract AlertDialog createDialog();

    public void show(UpdateActivityHandler handler) {
        this.handler = handler;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            throw new IllegalStateException("no bridge activity to show the dialog on");
        }
        dialog = createDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                fireCancel();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Activity getActivity() {
        return handler == null ? null : handler.getBridgeActivity();
    }

    public int getDialogThemeId() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    protected void fireDoWork() {
        handler.onDialogDismissed(this);
    }

    protected void fireCancel() {
        handler.onStateChanged(this);
    }
}
