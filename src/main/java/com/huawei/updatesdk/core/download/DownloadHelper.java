package com.huawei.updatesdk.core.download;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.b.HttpsClient;
import com.huawei.updatesdk.base.framework.context.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Helper class for download of files.
 */
public class DownloadHelper {
    private static volatile DownloadHelper instance = null;

    /**
     * get the singleInstance of DownloadHelper.
     *
     * @return return the singleInstance of DownloadHelper.
     */
    public synchronized static DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * get the cache dir for download.
     *
     * @return return dir.
     */
    public static String getCacheDir() {
        String dir = AppContextHolder.getContextHolder().getCacheDir();
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        dir = dir + StringDecoder._se_v1("").intern();
        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            return "";
        }
        return dir;
    }

    /**
     * get UrlConnection.
     *
     * @param httpsUrl The url to open.
     * @return return the url connection.
     * @throws IOException              The io exception.
     * @throws IllegalAccessException   IllegalAccessException.
     * @throws KeyManagementException   KeyManagementException.
     * @throws KeyStoreException        KeyStoreException.
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException.
     * @throws CertificateException     CertificateException.
     */
    public HttpsURLConnection openConnection(String httpsUrl)
            throws IOException,
            IllegalAccessException,
            KeyManagementException,
            KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException {
        Context context = AppContextHolder.getContextHolder().getContext();
        HttpsURLConnection urlconnection =
                HttpsClient.openConnection(httpsUrl, context);
        urlconnection.setConnectTimeout(7000);
        urlconnection.setReadTimeout(10000);
        urlconnection.setUseCaches(false);
        urlconnection.setDoInput(true);
        urlconnection.setRequestProperty(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
        urlconnection.setInstanceFollowRedirects(true);
        return urlconnection;
    }
}
