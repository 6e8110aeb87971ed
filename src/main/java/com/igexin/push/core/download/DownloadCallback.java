package com.igexin.push.core.download;

import com.igexin.push.extension.mod.BaseActionBean;

/** Told whether a push task's image arrived. */
public interface DownloadCallback {
    void onSuccess(BaseActionBean action);

    void onFailure();
}
