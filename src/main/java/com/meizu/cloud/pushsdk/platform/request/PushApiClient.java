/*
 * Sends signed HTTP requests to a set of fixed endpoints, one public method per endpoint, and
 * returns the network layer's ApiResult unchanged. The constructor fixes every endpoint URL once
 * by joining one shared prefix to a per-endpoint path, and swaps that prefix when MzSystemUtils
 * reports an overseas build. Each request method takes the same steps in the same order: put the
 * package name, app id and any call-specific values into an insertion-ordered map, copy it, sign
 * the original with RequestSigner, add the signature to the copy, log the copy and hand it to
 * NetworkClient. No method changes the URL fields after construction, so instances carry no other
 * state between calls.
 */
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

/**
 * A new instance must be built before any request, because only the constructor fills in the
 * endpoint URLs; a field left unset stays null and would be passed to NetworkClient as such.
 */
public class PushApiClient {

    /**
     * Starts as the default prefix; the constructor may replace it with the overseas prefix before
     * any URL is read by a request method.
     */
    private String urlPrefix = StringDecoder._se_v1("").intern();

    /**
     * Each URL field is urlPrefix plus one path, assigned twice in the constructor when the
     * overseas branch runs, so its final value always uses whichever prefix was current last.
     */
    private String registerUrl;
    private String unRegisterUrl;
    private String urlThree;
    private String checkPushUrl;
    private String switchPushUrl;
    private String switchAllPushUrl;
    private String unsubscribeTagsUrl;
    private String subscribeTagsUrl;
    private String unsubscribeAllTagsUrl;
    private String checkTagsUrl;
    private String subscribeAliasUrl;
    private String unsubscribeAliasUrl;
    private String urlThirteen;
    private String urlFourteen;

    /**
     * The path strings are kept in locals so the overseas branch can rejoin the same paths to a
     * new prefix without fetching them again.
     */
    public PushApiClient(Context context) {
        String registerPath = StringDecoder._se_v1("").intern();
        registerUrl = urlPrefix + registerPath;
        String unRegisterPath = StringDecoder._se_v1("").intern();
        unRegisterUrl = urlPrefix + unRegisterPath;
        String pathThree = StringDecoder._se_v1("").intern();
        urlThree = urlPrefix + pathThree;
        String checkPushPath = StringDecoder._se_v1("").intern();
        checkPushUrl = urlPrefix + checkPushPath;
        String switchPushPath = StringDecoder._se_v1("").intern();
        switchPushUrl = urlPrefix + switchPushPath;
        String switchAllPushPath = StringDecoder._se_v1("").intern();
        switchAllPushUrl = urlPrefix + switchAllPushPath;
        String unsubscribeTagsPath = StringDecoder._se_v1("").intern();
        unsubscribeTagsUrl = urlPrefix + unsubscribeTagsPath;
        String subscribeTagsPath = StringDecoder._se_v1("").intern();
        subscribeTagsUrl = urlPrefix + subscribeTagsPath;
        String unsubscribeAllTagsPath = StringDecoder._se_v1("").intern();
        unsubscribeAllTagsUrl = urlPrefix + unsubscribeAllTagsPath;
        String checkTagsPath = StringDecoder._se_v1("").intern();
        checkTagsUrl = urlPrefix + checkTagsPath;
        String subscribeAliasPath = StringDecoder._se_v1("").intern();
        subscribeAliasUrl = urlPrefix + subscribeAliasPath;
        String unsubscribeAliasPath = StringDecoder._se_v1("").intern();
        unsubscribeAliasUrl = urlPrefix + unsubscribeAliasPath;
        String pathThirteen = StringDecoder._se_v1("").intern();
        urlThirteen = urlPrefix + pathThirteen;
        String pathFourteen = StringDecoder._se_v1("").intern();
        urlFourteen = urlPrefix + pathFourteen;
        // Called on every construction, before the overseas check; it does not depend on which
        // prefix is chosen.
        NetworkClient.initialize();
        // 如果是国外的版本，更换url
        if(MzSystemUtils.isOverseas()){
            // All fourteen URLs are rebuilt here, because they were already joined to the default
            // prefix above; changing urlPrefix alone would not affect them. For a prefix P, path Q
            // gives P+Q first, then P2+Q once the prefix becomes P2.
            urlPrefix = StringDecoder._se_v1("").intern();
            registerUrl = urlPrefix + registerPath;
            unRegisterUrl = urlPrefix + unRegisterPath;
            urlThree = urlPrefix + pathThree;
            checkPushUrl = urlPrefix + checkPushPath;
            switchPushUrl = urlPrefix + switchPushPath;
            switchAllPushUrl = urlPrefix + switchAllPushPath;
            unsubscribeTagsUrl = urlPrefix + unsubscribeTagsPath;
            subscribeTagsUrl = urlPrefix + subscribeTagsPath;
            unsubscribeAllTagsUrl = urlPrefix + unsubscribeAllTagsPath;
            checkTagsUrl = urlPrefix + checkTagsPath;
            subscribeAliasUrl = urlPrefix + subscribeAliasPath;
            unsubscribeAliasUrl = urlPrefix + unsubscribeAliasPath;
            urlThirteen = urlPrefix + pathThirteen;
            urlFourteen = urlPrefix + pathFourteen;
        }
    }

    /**
     * Signs package name and app id with appKey and posts them to registerUrl.
     */
    public ApiResult register(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        // The copy is taken before signing, so the signature is computed over the map without its
        // own entry, and the sent map holds the same entries plus the signature at the end.
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        // params is passed to the signer and not requestParams; swapping them would sign a map
        // that later gains the signature entry.
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        // The logged text includes the signature, since it is added to requestParams before this
        // line.
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        return NetworkClient.post(registerUrl)
                .params(requestParams)
                .build()
                .execute();
    }

    /**
     * Like register, but also sends pushType as text and one of two fixed values chosen by
     * switchOn, all four entries covered by the signature, to switchPushUrl.
     */
    public ApiResult switchPush(String packageName, String appKey, String appId, int pushType, boolean switchOn) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        // The int is turned into its decimal text, so pushType 3 becomes "3" in both the signed
        // map and the request.
        String pushTypeValue = String.valueOf(pushType);
        params.put(StringDecoder._se_v1("").intern(), pushTypeValue);
        String switchValue = switchOn ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), switchValue);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        // Unlike most methods here, this log line starts with the target URL, so the overseas or
        // default prefix shows in the log.
        DebugLogger.i(StringDecoder._se_v1("").intern(), switchPushUrl + StringDecoder._se_v1("").intern() + requestParams.toString());
        return NetworkClient.post(switchPushUrl)
                .params(requestParams)
                .build()
                .execute();
    }

    /**
     * Signs package name and app id with a fixed key from StringDecoder instead of a
     * caller-supplied appKey, then sends them with the file as an upload request and returns
     * ApiResult typed as String.
     */
    public ApiResult<String> uploadFile(String packageName, String appId, String filesPath, File file) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, StringDecoder._se_v1("").intern());
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        // TextUtils.isEmpty is true for both null and "", so in either case the entry is left out;
        // when present it is added after signing and is therefore not part of the signed map.
        if (!TextUtils.isEmpty(filesPath)) {
            requestParams.put(StringDecoder._se_v1("").intern(), filesPath);
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        // The target is a literal here, not a field built from urlPrefix, so the overseas switch
        // in the constructor does not change where uploads go.
        return NetworkClient.upload(StringDecoder._se_v1("").intern())
                .params(requestParams)
                .file(StringDecoder._se_v1("").intern(), file)
                .build()
                .execute();
    }

    /**
     * The tags string is signed and sent as given, with no splitting or checks; the request is
     * posted to unsubscribeTagsUrl.
     */
    public ApiResult unsubscribeTags(String packageName, String appKey, String appId, String tags) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        // A null tags value is still put into both maps, because LinkedHashMap accepts null
        // values.
        params.put(StringDecoder._se_v1("").intern(), tags);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        return NetworkClient.post(unsubscribeTagsUrl)
                .params(requestParams)
                .build()
                .execute();
    }

    /**
     * Same shape as switchPush without the push type: package name, app id and the switchOn-chosen
     * value are signed with appKey and posted to switchAllPushUrl.
     */
    public ApiResult switchAllPush(String packageName, String appKey, String appId, boolean switchOn) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        String switchValue = switchOn ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
        params.put(StringDecoder._se_v1("").intern(), switchValue);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        // As in switchPush, the URL is logged in front of the parameters.
        DebugLogger.i(StringDecoder._se_v1("").intern(), switchAllPushUrl + StringDecoder._se_v1("").intern() + requestParams.toString());
        return NetworkClient.post(switchAllPushUrl)
                .params(requestParams)
                .build()
                .execute();
    }

    /**
     * Sends the same two signed fields as register, but as a GET to unRegisterUrl instead of a
     * POST.
     */
    public ApiResult unRegister(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        // With get the entries go to NetworkClient's GET builder; how they are placed in the
        // request is up to that builder.
        return NetworkClient.get(unRegisterUrl)
                .params(requestParams)
                .build()
                .execute();
    }

    /**
     * Mirrors unsubscribeTags entry for entry, differing only in posting to subscribeTagsUrl.
     */
    public ApiResult subscribeTags(String packageName, String appKey, String appId, String tags) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), tags);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        return NetworkClient.post(subscribeTagsUrl)
                .params(requestParams)
                .build()
                .execute();
    }

    /**
     * Read-style call: the signed package name and app id go by GET to checkPushUrl.
     */
    public ApiResult checkPush(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        return NetworkClient.get(checkPushUrl)
                .params(requestParams)
                .build()
                .execute();
    }

    /**
     * Adds the alias as a third signed entry after app id and posts to subscribeAliasUrl.
     */
    public ApiResult subscribeAlias(String packageName, String appKey, String appId, String alias) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), alias);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        return NetworkClient.post(subscribeAliasUrl)
                .params(requestParams)
                .build()
                .execute();
    }

    /**
     * Needs no tag list: only package name and app id are signed and posted to
     * unsubscribeAllTagsUrl.
     */
    public ApiResult unsubscribeAllTags(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        return NetworkClient.post(unsubscribeAllTagsUrl)
                .params(requestParams)
                .build()
                .execute();
    }

    /**
     * Mirrors subscribeAlias entry for entry but posts to unsubscribeAliasUrl.
     */
    public ApiResult unsubscribeAlias(String packageName, String appKey, String appId, String alias) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        params.put(StringDecoder._se_v1("").intern(), alias);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        return NetworkClient.post(unsubscribeAliasUrl)
            .params(requestParams)
            .build()
            .execute();
    }

    /**
     * Signs package name and app id with appKey and sends them by GET to checkTagsUrl.
     */
    public ApiResult checkTags(String packageName, String appKey, String appId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), appId);
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>(params);
        String sign = RequestSigner.sign(params, appKey);
        requestParams.put(StringDecoder._se_v1("").intern(), sign);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + requestParams.toString());
        // This is one of the three GET calls, together with unRegister and checkPush; all other
        // methods except uploadFile post.
        return NetworkClient.get(checkTagsUrl)
                .params(requestParams)
                .build()
                .execute();
    }
}
