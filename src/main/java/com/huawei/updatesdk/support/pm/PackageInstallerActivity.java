package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUriExposedException;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.core.download.InstallLauncher;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer and reports the outcome through InstallLauncher:
 * 4/-10003 when there is no file, 4/-10002 when no installer answers, else 4 with the installer's result code.
 */
public class PackageInstallerActivity extends Activity {
    private static final int REQUEST_INSTALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            InstallLauncher.reportStatus(4, -10003);
            finish();
            return;
        }
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile(new File(path)))
                .putExtra(Intent.EXTRA_RETURN_RESULT, true);
        try {
            startActivityForResult(install, REQUEST_INSTALL);
        } catch (ActivityNotFoundException | FileUriExposedException e) {
            InstallLauncher.reportStatus(4, -10002);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INSTALL) {
            InstallLauncher.reportStatus(4, resultCode);
            finish();
        }
    }
}
