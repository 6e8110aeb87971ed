/*
 * Supplies the default service URL from a JSON asset bundled with the app. It walks to the
 * services array of the first top-level entry and takes the URL from the entry whose type matches.
 * The URL is kept in cachedUrl once found. While it is still empty, every call reads and parses
 * the asset again. The country comes from OtaUpdateManager. shouldUseCache returns true, and
 * GrsUrlResolver passes this to PackageUtils.checkPackage when deciding whether to refresh.
 * Package names are ignored.
 */
package com.huawei.updatesdk.core.identity;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolve the url from a GRS asset file.
 */
public class AssetUrlResolver extends GrsUrlResolver {

    /**
     * An empty value means no URL has been resolved yet, and it is the value returned when the
     * asset yields nothing.
     */
    private String cachedUrl = "";

    /**
     * read the GRS asset file.
     *
     * @param context   The context.
     * @param assetPath The path of GRS asset file.
     * @return the string of content.
     * @throws IOException The IO exception.
     */
    private String readAsset(Context context, String assetPath)
            throws IOException {
        AssetManager asset = context.getAssets();
        InputStream inputStream = asset.open(assetPath);
        // Read the data of the entire file.
        byte[] arrayOfByte = new byte[inputStream.available()];
        // The buffer is sized once by available() and filled by a single read. The count actually
        // read is logged.
        int inputLength = inputStream.read(arrayOfByte);
        String logMsg =
                StringDecoder._se_v1("").intern() + inputLength;
        ErrorLogger.logInfo(StringDecoder._se_v1("").intern(), logMsg);
        inputStream.close();
        return new String(arrayOfByte,
                StringDecoder._se_v1("").intern());
    }

    @Override
    public String getServiceName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        if (!TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        }

        try {
            String content = readAsset(context,
                    StringDecoder._se_v1("").intern());
            JSONArray jsonArrayServices = new JSONObject(content)
                    .getJSONArray(StringDecoder._se_v1("").intern())
                    .getJSONObject(0)
                    .getJSONArray(StringDecoder._se_v1("").intern());
            // Each matching entry overwrites cachedUrl, so if several entries match, the last one
            // wins.
            for (int i = 0; i < jsonArrayServices.length(); i++) {
                JSONObject jsonObject = jsonArrayServices.getJSONObject(i);
                String infoType = jsonObject
                        .getString(StringDecoder._se_v1("").intern());

                if (TextUtils.equals(StringDecoder._se_v1("").intern(), infoType)) {
                    JSONObject jsonObjectDetails =
                            jsonObject.getJSONObject(StringDecoder._se_v1("").intern());
                    cachedUrl = jsonObjectDetails.getString(StringDecoder._se_v1("").intern());
                }
            }
        } catch (Exception e) {
            // A missing asset, malformed JSON or a missing key all end here. The exception itself
            // is not logged, and the method returns whatever cachedUrl already held.
            ErrorLogger.logError(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
        }
        return cachedUrl;
    }

    @Override
    public void setPackageNames(List<String> packageNames) {

    }

    @Override
    public String getCountry() {
        return OtaUpdateManager.getInstance().getCountry();
    }

    /**
     * GrsUrlResolver.needsRefresh passes this flag to PackageUtils.checkPackage.
     */
    @Override
    public boolean shouldUseCache() {
        return true;
    }
}
