/*
 * Sends the user to an external activity to update a package, started by an intent that carries
 * packageName, and reports the outcome by finishing the bridge activity. On creation, when an
 * update bean is present, it sets updateType to 5. It then shows a prompt dialog if confirmation
 * is needed and a prompt message exists, or launches at once; dismissing that prompt also
 * launches. If launching fails it moves to the next update type or finishes with code 8. A result
 * for request code 2005 finishes with 0 when the package reached clientVersionCode, else with 8,
 * and an enabled delegate takes results and key events instead.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.KeyEvent;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.android.SystemUtils;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AppStoreUpdateHandler extends UpdateActivityHandler {
    /**
     * When more than one activity can handle the intent, pins it to the first resolved activity
     * whose package is in a fixed list of three names; with one or no handler, or no match, the
     * intent stays unpinned and the system picks the handler.
     */
    public final void preferStorePackage(Intent intent) {
        PackageManager packageManager = getBridgeActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if ((activities == null) || activities.isEmpty()) {
            // no activity can handle the intent, leave the package unset.
            return;
        }

        List<String> expectedPackageNames = new ArrayList<>();
        expectedPackageNames.add(StringDecoder._se_v1("").intern());
        expectedPackageNames.add(StringDecoder._se_v1("").intern());
        expectedPackageNames.add(StringDecoder._se_v1("").intern());

        if (activities.size() == 1) {
            // only 1 app activity available for the intent. no need to set the package.
            return;
        }

        // set intent package if any expected package installed.
        for (ResolveInfo info : activities) {
            // Candidates are checked in the order the package manager returned them, so the first
            // matching resolved activity wins, not the order of the expected list.
            if (expectedPackageNames.contains(info.activityInfo.packageName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    @Override
    public int getRequestCode() {
        // Used as the request code for startActivityForResult and checked again in
        // onBridgeActivityResult to recognise that result.
        return 2005;
    }

    @Override
    public void onStateChanged(BaseDialog dialog) {
        HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Only a change on the prompt dialog counts as a failure (finish code 13); other dialog
        // types are ignored here.
        if (dialog instanceof UpdatePromptDialog) {
            onUpdateFailed();
        }
    }

    @Override
    public void showDialog(Class<? extends BaseDialog> dialogClass) {
        // Any open dialog is dismissed first, so at most one dialog is tracked in currentDialog.
        dismissDialog();
        BaseDialog dialog;
        try {
            dialog = dialogClass.newInstance();
            // The message is replaced only when promptMessage is already non-empty, and the field
            // itself is overwritten with the loaded resource string.
            if (!TextUtils.isEmpty(promptMessage) && (dialog instanceof UpdatePromptDialog)) {
                promptMessage = ResourceLoaderUtil.getString(StringDecoder._se_v1("").intern());
                ((UpdatePromptDialog) dialog).setMessage(promptMessage);
            }
            dialog.show(this);
            // Assigned only after show succeeds; if creation or showing throws, the error is
            // logged and currentDialog is not set.
            this.currentDialog = dialog;
        } catch (InstantiationException | IllegalAccessException | IllegalStateException ex) {
            String message = StringDecoder._se_v1("").intern() + ex.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), message);
        }
    }

    @Override
    public void onDialogDismissed(BaseDialog dialog) {
        HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        if (dialog instanceof UpdatePromptDialog) {
            // dismiss prompt dialog
            dialog.dismiss();
            // launch the update activity
            if (!launchUpdateActivity()) {
                // Launch failed after the prompt: finish with code 8 if no other update type
                // remains, otherwise hand over to the next type with the same code.
                if (!hasNextUpdateType(false)) {
                    finishBridgeActivity(8, updateType);
                } else {
                    tryNextUpdateType(8, updateType);
                }
            }
        }
    }

    /**
     * Returns true only when an activity was started; false when the bridge activity is gone or
     * finishing, packageName is empty, or no activity resolves the intent.
     */
    public final boolean launchUpdateActivity() {
        String hmsLogTag = StringDecoder._se_v1("").intern();
        Activity activity = getBridgeActivity();
        if ((activity == null) || activity.isFinishing()) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder._se_v1("").intern());
            intent.putExtra(StringDecoder._se_v1("").intern(), packageName);
            // On a TV device whose queried package reports version code exactly 1, the activity is
            // started as a new task without a result, so onBridgeActivityResult never sees a
            // result for this launch.
            if (SystemUtils.isTVDevice()) {
                int versionCode = new PackageManagerHelper(activity).getPackageVersionCode(StringDecoder._se_v1("").intern());
                HMSLog.i(hmsLogTag, StringDecoder._se_v1("").intern() + versionCode);
                if (versionCode == 1) {
                    HMSLog.i(hmsLogTag, StringDecoder._se_v1("").intern());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    preferStorePackage(intent);
                    activity.startActivity(intent);
                    return true;
                }
            }

            HMSLog.i(hmsLogTag, StringDecoder._se_v1("").intern());
            preferStorePackage(intent);
            // Started for result with code 2005 so the installed version can be checked once the
            // user returns.
            activity.startActivityForResult(intent, getRequestCode());
            return true;
        } catch (ActivityNotFoundException e) {
            HMSLog.e(hmsLogTag, StringDecoder._se_v1("").intern());
        }
        return false;
    }

    public void onUpdateFailed() {
        finishBridgeActivity(13, updateType);
    }

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        super.onBridgeActivityCreate(activity);
        // Without an update bean nothing is launched and updateType stays as it was.
        if (updateBean == null) {
            return;
        }
        // Result handling below only applies while updateType is 5.
        updateType = 5;

        // if app need confirm and update message not empty, prompt update dialog to user.
        if (updateBean.isNeedConfirm() && !TextUtils.isEmpty(promptMessage)) {
            showDialog(UpdatePromptDialog.class);
        } else {
            // Same fallback as after the prompt: code 8 when no other update type remains.
            if (!launchUpdateActivity()) {
                if (!hasNextUpdateType(false)) {
                    finishBridgeActivity(8, updateType);
                } else {
                    tryNextUpdateType(8, updateType);
                }
            }
        }
    }

    @Override
    public void onBridgeActivityDestroy() {
        super.onBridgeActivityDestroy();
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        // An enabled, non-null delegate handles every result and this handler's own checks are
        // skipped.
        if (useDelegate && delegate != null) {
            return delegate.onBridgeActivityResult(requestCode, resultCode, data);
        }

        // Example: a result arrives with request code 2005 while updateType is 5; if
        // isPackageUpToDate is true the bridge finishes with 0, otherwise with 8, and true marks
        // the result as consumed.
        if ((updateType == 5) && (requestCode == getRequestCode())) {
            if (isPackageUpToDate(packageName, clientVersionCode)) {
                finishBridgeActivity(0, updateType);
            } else {
                finishBridgeActivity(8, updateType);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onBridgeConfigurationChanged() {
        super.onBridgeConfigurationChanged();
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        // An enabled, non-null delegate receives every key event instead of this handler.
        if (useDelegate && delegate != null) {
            delegate.onKeyUp(keyCode, event);
            return;
        }
        // Back finishes the bridge activity with RESULT_CANCELED unless it is already finishing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            Activity activity = getBridgeActivity();
            if ((activity != null) && !activity.isFinishing()) {
                activity.setResult(Activity.RESULT_CANCELED, null);
                activity.finish();
            }
        }
    }
}
