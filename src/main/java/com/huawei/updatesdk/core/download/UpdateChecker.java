/*
 * Builds an app update query, hands it to TaskManager and reports the answer to one static
 * OtaUpdateListener through UpdateCallback. The listener is shared state read when the result
 * arrives, not when the check starts, so setListener must come before the response is delivered or
 * the result is dropped. onPostResult sorts each response into no update, check error or update
 * available. Only queries made without a country also pass the returned package names on to a
 * provider from ProviderFactory.
 */
package com.huawei.updatesdk.core.download;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.core.request.bean.Request;
import com.huawei.updatesdk.framework.core.request.bean.ResponseBase;
import com.huawei.updatesdk.framework.core.request.bean.TaskParams;
import com.huawei.updatesdk.identity.ProviderFactory;
import com.huawei.updatesdk.task.TaskManager;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.AppRequestBean;
import com.huawei.updatesdk.service.appmgr.bean.AppResponseBean;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateListener;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

/**
 * Check and get the latest app version.
 */
public class UpdateChecker {
    /**
     * One listener serves every check, so replacing it also redirects the results of checks still
     * running.
     */
    private static OtaUpdateListener listener = null;

    /**
     * get the listener of UpdateChecker.
     *
     * @return The OtaUpdateListener.
     */
    public static OtaUpdateListener getListener() {
        return listener;
    }

    /**
     * set listener to UpdateChecker.
     *
     * @param listener The OtaUpdateListener.
     */
    public static void setListener(OtaUpdateListener listener) {
        UpdateChecker.listener = listener;
    }

    /**
     * check the update info from the update server.
     *
     * @param useCountry If use the serviceCountry.
     */
    public static void checkUpdate(boolean useCountry) {
        // With useCountry false the request carries a null country instead of the one from
        // OtaUpdateManager.
        AppRequestBean requestBean =
                new AppRequestBean(
                        useCountry ? OtaUpdateManager.getInstance().getCountry() : null);

        // The callback keeps the same flag so that onPostResult knows which kind of query produced
        // the response.
        UpdateCallback callback = new UpdateCallback(useCountry);
        TaskManager.createTask(requestBean, callback);
    }

    public static class UpdateCallback implements TaskParams {
        private boolean useCountry = false;

        public UpdateCallback(boolean useCountry) {
            this.useCountry = useCountry;
        }

        @Override
        public void prePostResult(Request request, ResponseBase response) {

        }

        @Override
        public void onPostResult(Request request, ResponseBase response) {
            if (getListener() == null) {
                return;
            }

            // A response of any other type counts as no update, not as an error, and its result
            // code is passed along.
            if (!(response instanceof AppResponseBean)) {
                getListener().onNoUpdate(response.getResultCode());
                return;
            }

            AppResponseBean appResponse = (AppResponseBean) response;
            // Failure is checked before app info, so an unsuccessful response gives onCheckError
            // even if it holds app info.
            if (!appResponse.isSuccessful()) {
                getListener().onCheckError(response.getResultCode());
                return;
            }
            AppInfoBean appInfo = appResponse.getAppInfo();
            if (appInfo == null) {
                getListener().onNoUpdate(response.getResultCode());
                return;
            }

            // Package names are forwarded only for queries that were made without a country.
            if (!useCountry) {
                ProviderFactory.getProvider(StringDecoder._se_v1("").intern())
                        .setPackageNames(appInfo.getPackageNames());
            }

            getListener().onUpdateAvailable(appInfo);
        }
    }
}
