package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.platform.RequestSigner;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushApiClient {

    private String urlPrefix = StringDecoder._se_v1("").intern();

    private String urlOne;
    private String urlTwo;
    private String urlThree;
    private String urlFour;
    private String urlFive;
    private String urlSix;
    private String urlSeven;
    private String urlEight;
    private String urlNine;
    private String urlTen;
    private String urlEleven;
    private String urlTwelve;
    private String urlThirteen;
    private String urlFourteen;

    public PushApiClient(Context context) {
        String pathOne = StringDecoder._se_v1("").intern();
        urlOne = urlPrefix + pathOne;
        String pathTwo = StringDecoder._se_v1("").intern();
        urlTwo = urlPrefix + pathTwo;
        String pathThree = StringDecoder._se_v1("").intern();
        urlThree = urlPrefix + pathThree;
        String pathFour = StringDecoder._se_v1("").intern();
        urlFour = urlPrefix + pathFour;
        String pathFive = StringDecoder._se_v1("").intern();
        urlFive = urlPrefix + pathFive;
        String pathSix = StringDecoder._se_v1("").intern();
        urlSix = urlPrefix + pathSix;
        String pathSeven = StringDecoder._se_v1("").intern();
        urlSeven = urlPrefix + pathSeven;
        String pathEight = StringDecoder._se_v1("").intern();
        urlEight = urlPrefix + pathEight;
        String pathNine = StringDecoder._se_v1("").intern();
        urlNine = urlPrefix + pathNine;
        String pathTen = StringDecoder._se_v1("").intern();
        urlTen = urlPrefix + pathTen;
        String pathEleven = StringDecoder._se_v1("").intern();
        urlEleven = urlPrefix + pathEleven;
        String pathTwelve = StringDecoder._se_v1("").intern();
        urlTwelve = urlPrefix + pathTwelve;
        String pathThirteen = StringDecoder._se_v1("").intern();
        urlThirteen = urlPrefix + pathThirteen;
        String pathFourteen = StringDecoder._se_v1("").intern();
        urlFourteen = urlPrefix + pathFourteen;
        NetworkClient.initialize();
        // 如果是国外的版本，更换url
        if(MzSystemUtils.isOverseas()){
            urlPrefix = StringDecoder._se_v1("").intern();
            urlOne = urlPrefix + pathOne;
            urlTwo = urlPrefix + pathTwo;
            urlThree = urlPrefix + pathThree;
            urlFour = urlPrefix + pathFour;
            urlFive = urlPrefix + pathFive;
            urlSix = urlPrefix + pathSix;
            urlSeven = urlPrefix + pathSeven;
            urlEight = urlPrefix + pathEight;
            urlNine = urlPrefix + pathNine;
            urlTen = urlPrefix + pathTen;
            urlEleven = urlPrefix + pathEleven;
            urlTwelve = urlPrefix + pathTwelve;
            urlThirteen = urlPrefix + pathThirteen;
            urlFourteen = urlPrefix + pathFourteen;
        }
    }

    public ApiResult register(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.post(urlOne)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult switchPush(String packageName, String appKey, String appId, int pushType, boolean pushNow) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        String pushTypeValue = String.valueOf(pushType);
        params.put(StringDecoder._se_v1("").intern(), pushTypeValue);
        String isPushNow = pushNow ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), isPushNow);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), urlFive + StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.post(urlFive)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult<String> uploadFile(String packageName, String appId, String filesPath, File file) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, StringDecoder._se_v1("").intern());
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        if (!TextUtils.isEmpty(filesPath)) {
            requestParams.put(StringDecoder._se_v1("").intern(), filesPath);
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.upload(StringDecoder._se_v1("").intern())
                .params(requestParams)
                .file(StringDecoder._se_v1("").intern(), file)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult unsubscribeTags(String packageName, String appKey, String appId, String tags) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), tags);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.post(urlSeven)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult switchAllPush(String packageName, String appKey, String appId, boolean pushNow) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        String isPushNow = pushNow ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), isPushNow);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), urlSix + StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.post(urlSix)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult unRegister(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.get(urlTwo)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult subscribeTags(String packageName, String appKey, String appId, String tags) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), tags);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.post(urlEight)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult checkPush(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.get(urlFour)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult subscribeAlias(String packageName, String appKey, String appId, String alias) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appKey);
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), alias);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.post(urlEleven)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult unsubscribeAllTags(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.post(urlNine)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }

    public ApiResult unsubscribeAlias(String packageName, String appKey, String appId, String alias) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), alias);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.post(urlTwelve)
            .params(requestParams)
            .build()
            .execute();
        return apiResult;
    }

    public ApiResult checkTags(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        ApiResult<String> apiResult = NetworkClient.get(urlTen)
                .params(requestParams)
                .build()
                .execute();
        return apiResult;
    }
}
