/*
 * Shows an update prompt whose text is a resource format string filled in with the current
 * message. The positive button triggers the parent's work callback and the negative button its
 * cancel callback. The message defaults to a resource string and can be replaced before the dialog
 * is created.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Dialog that prompts the user to update, with update and cancel buttons.
 */
public class UpdatePromptDialog extends BaseDialog {
    /**
     * Resolved when the instance is constructed, so it reflects the resources available at that
     * moment.
     */
    public String message = ResourceLoaderUtil.getString(StringDecoder._se_v1("").intern());

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog createDialog() {
        int contentResId = ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
        int btnResId = ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        // The message is passed as a format argument to the content string; getActivity must be
        // non-null when createDialog runs.
        builder.setMessage(getActivity().getString(contentResId, message));
        builder.setPositiveButton(btnResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fireDoWork();
            }
        });
        builder.setNegativeButton(ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern()),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fireCancel();
                }
            });
        return builder.create();
    }
}
