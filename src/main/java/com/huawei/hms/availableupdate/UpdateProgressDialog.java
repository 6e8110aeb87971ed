/*
 * Shows a non-cancelable dialog with a progress bar and a percent label. setProgress stores a
 * value before the dialog exists, createDialog inflates the layout, finds both views and applies
 * that stored value, and updateProgress later refreshes both views while the activity is still
 * alive.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.text.NumberFormat;

public class UpdateProgressDialog extends BaseDialog {
    public ProgressBar progressBar;

    public TextView percentText;

    /**
     * Applied only once, in createDialog; calling setProgress after that does not touch the views,
     * updateProgress does.
     */
    public int progress = 0;

    public DialogInterface.OnKeyListener keyListener = new KeyBackListener();

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void updateProgress(int updateProgress) {
        Activity activity = getActivity();
        if ((activity == null) || activity.isFinishing()) {
            HMSLog.w("", StringDecoder._se_v1("").intern());
            return;
        }
        // Both views are null until createDialog has run, so earlier calls change nothing.
        if ((percentText != null) && (progressBar != null)) {
            progressBar.setProgress(updateProgress);
            // Example: 45 becomes 0.45F, which the locale's percent formatter renders as something
            // like "45%".
            String percentStr = NumberFormat.getPercentInstance().format(updateProgress / 100.0F);
            percentText.setText(percentStr);
        }
    }

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        View progressView = View.inflate(getActivity(), ResourceLoaderUtil.getLayoutId(StringDecoder._se_v1("").intern()), null);
        builder.setView(progressView);
        // Not cancelable plus the key listener together keep the dialog open when back is pressed.
        builder.setCancelable(false);
        builder.setOnKeyListener(keyListener);
        progressBar = progressView.findViewById(ResourceLoaderUtil.getIdId(StringDecoder._se_v1("").intern()));
        percentText = progressView.findViewById(ResourceLoaderUtil.getIdId(StringDecoder._se_v1("").intern()));
        updateProgress(progress);
        return builder.create();
    }

    public static class KeyBackListener implements DialogInterface.OnKeyListener {
        // Consumes the back key so the progress dialog stays open.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Repeated back events and all other keys return false and pass through unhandled.
            return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0);
        }
    }
}
