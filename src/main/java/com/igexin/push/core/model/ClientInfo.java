/*
 * Snapshots the client's identity and environment when constructed, mostly by copying values from
 * PushGlobals, and serializes a snapshot into a nested JSON report. The constructor fixes the
 * instance's fields, including its timestamp; buildReportJson then reads those fields, replacing
 * nulls with empty strings, and adds values fetched at call time from DeviceProperties,
 * PushContext, SdkSetupChecker and CodecUtils. The result is an outer object holding a fixed
 * header, the timestamp and the field report, returned as a string.
 */
package com.igexin.push.core.model;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.CodecUtils;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.helper.DeviceProperties;
import com.igexin.push.helper.SdkSetupChecker;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {
    /**
     * deviceId is the only string field the constructor leaves unset, so it stays null unless a
     * caller writes it, and the report then sends an empty string.
     */
    public String deviceId;
    public String appKey = StringDecoder.decode("").intern();
    public String sessionId;
    public String appId;
    public String appSecret;
    public String deviceToken;
    public String packageName;
    public String networkType;
    public String osVersion;
    public String deviceModel;
    public String channelId;
    public long timestamp;
    public String sdkName;
    public String sdkVersion;
    public String serviceName;

    /**
     * Copies references from PushGlobals once, so reassigning a global later does not change this
     * instance; timestamp is the construction time in epoch milliseconds.
     */
    public ClientInfo() {
        String osPrefix=StringDecoder.decode("").intern();
        StringBuilder builder=new StringBuilder(osPrefix);
        // osVersion is the decoded prefix followed directly by Build.VERSION.RELEASE, with no
        // separator added here.
        builder.append(Build.VERSION.RELEASE);
        String osText=builder.toString();
        this.osVersion=osText;
        this.channelId=PushGlobals.channelId;
        this.timestamp=System.currentTimeMillis();
        this.sdkName=PushGlobals.sdkName;
        this.sdkVersion=PushGlobals.sdkVersion;
        this.serviceName=PushGlobals.serviceName;
        String keySuffix=PushGlobals.appKeySuffix;
        // With a suffix set, appKey becomes default + separator + suffix; with it null, appKey
        // keeps the default alone.
        if (keySuffix != null) {
            String separator=StringDecoder.decode("").intern();
            // Field initializers run before the constructor body, so this reads appKey's decoded
            // default.
            String currentKey=this.appKey;
            builder=new StringBuilder();
            builder.append(currentKey);
            builder.append(separator);
            builder.append(PushGlobals.appKeySuffix);
            this.appKey=builder.toString();
        }
        String sessionText=StringDecoder.decode("").intern();
        this.sessionId=sessionText;
        String appIdText=PushGlobals.appId;
        this.appId=appIdText;
        String appSecretText=PushGlobals.appSecret;
        this.appSecret=appSecretText;
        String deviceTokenText=PushGlobals.deviceToken;
        this.deviceToken=deviceTokenText;
        String packageText=PushGlobals.packageName;
        this.packageName=packageText;
        String networkText=StringDecoder.decode("").intern();
        this.networkType=networkText;
        String modelText=StringDecoder.decode("").intern();
        this.deviceModel=modelText;
    }

    /**
     * Reads the instance's fields plus several live values from helpers, so two calls on the same
     * instance can differ if those helpers return different values.
     */
    private static String buildReportJson(ClientInfo items) throws JSONException {
        JSONObject json=new JSONObject();
        String packageText=items.packageName;
        // Every copied string field uses this null-to-empty pattern, so its key is always present
        // in the inner object even when the field is unset.
        String packageValue=packageText!=null?packageText:"";
        String packageKey=StringDecoder.decode("").intern();
        json.put(packageKey, packageValue);
        String appIdText=items.appId;
        String appIdValue=appIdText!=null?appIdText:"";
        String appIdKey=StringDecoder.decode("").intern();
        json.put(appIdKey, appIdValue);
        String appSecretText=items.appSecret;
        String appSecretValue=appSecretText!=null?appSecretText:"";
        String appSecretKey=StringDecoder.decode("").intern();
        json.put(appSecretKey, appSecretValue);
        String deviceTokenText=items.deviceToken;
        String deviceTokenValue=deviceTokenText!=null?deviceTokenText:"";
        String deviceTokenKey=StringDecoder.decode("").intern();
        json.put(deviceTokenKey, deviceTokenValue);
        String sessionText=items.sessionId;
        String sessionValue=sessionText!=null?sessionText:"";
        String sessionKey=StringDecoder.decode("").intern();
        json.put(sessionKey, sessionValue);
        String appKeyText=items.appKey;
        String appKeyValue=appKeyText!=null?appKeyText:"";
        String appKeyKey=StringDecoder.decode("").intern();
        json.put(appKeyKey, appKeyValue);
        // This entry pairs two decoded constants and does not depend on the instance.
        String fixedKey=StringDecoder.decode("").intern();
        String fixedValue=StringDecoder.decode("").intern();
        json.put(fixedKey, fixedValue);
        String modelText=items.deviceModel;
        String modelValue=modelText!=null?modelText:"";
        String modelKey=StringDecoder.decode("").intern();
        json.put(modelKey, modelValue);
        String channelPrefix=StringDecoder.decode("").intern();
        String channelText=items.channelId;
        String channelValue=channelText!=null?channelText:"";
        StringBuilder channelBuilder=new StringBuilder();
        // The channel entry always carries the decoded prefix, so an unset channel still produces
        // the prefix rather than an empty value.
        channelBuilder.append(channelPrefix);
        channelBuilder.append(channelValue);
        String channelEntry=channelBuilder.toString();
        String channelKey=StringDecoder.decode("").intern();
        json.put(channelKey, channelEntry);
        String sdkNameText=items.sdkName;
        String sdkNameValue=sdkNameText!=null?sdkNameText:"";
        String sdkNameKey=StringDecoder.decode("").intern();
        json.put(sdkNameKey, sdkNameValue);
        String sdkVersionText=items.sdkVersion;
        String sdkVersionValue=sdkVersionText!=null?sdkVersionText:"";
        String sdkVersionKey=StringDecoder.decode("").intern();
        json.put(sdkVersionKey, sdkVersionValue);
        String osText=items.osVersion;
        String osValue=osText!=null?osText:"";
        String osKey=StringDecoder.decode("").intern();
        json.put(osKey, osValue);
        String deviceIdText=items.deviceId;
        String deviceIdValue=deviceIdText!=null?deviceIdText:"";
        String deviceIdKey=StringDecoder.decode("").intern();
        json.put(deviceIdKey, deviceIdValue);
        String advertisingId=DeviceProperties.getAdvertisingId();
        String advertisingKey=StringDecoder.decode("").intern();
        // These two values are put without a null check; Android's JSONObject.put removes the key
        // when given null, so a missing value drops the key instead of sending an empty string.
        json.put(advertisingKey, advertisingId);
        String userAgent=DeviceProperties.getUserAgent();
        String userAgentKey=StringDecoder.decode("").intern();
        json.put(userAgentKey, userAgent);
        String serviceText=items.serviceName;
        String serviceValue;
        // isEmpty also catches an empty string, which gives the same empty result a plain null
        // check would.
        if(TextUtils.isEmpty(serviceText)){
            serviceValue = "";
        } else {
            serviceValue=items.serviceName;
        }
        String serviceKey=StringDecoder.decode("").intern();
        json.put(serviceKey, serviceValue);
        String extraText=PushGlobals.extraInfo;
        String extraValue=extraText!=null?extraText:"";
        String extraKey=StringDecoder.decode("").intern();
        json.put(extraKey, extraValue);
        // getServiceClass must return a non-null class or getName throws NullPointerException,
        // aborting the whole report.
        String serviceClassName=PushContext.InstanceHolder.getInstance().getServiceClass(PushGlobals.context).getName();
        // only reported when it differs from the default
        if(!PushConstants.DEFAULT_SERVICE_NAME.equals(serviceClassName)){
            String serviceClassKey=StringDecoder.decode("").intern();
            json.put(serviceClassKey, serviceClassName);
        }
        String serviceInfo=PushContext.getServiceInfo(PushGlobals.context);
        String serviceInfoKey=StringDecoder.decode("").intern();
        json.put(serviceInfoKey, serviceInfo);
        // The boolean check is sent as the number 1 or 0 rather than a JSON boolean.
        int setupFlag=SdkSetupChecker.matchesPrefixList(PushGlobals.context) ? 1 : 0;
        String setupKey=StringDecoder.decode("").intern();
        json.put(setupKey, setupFlag);
        String transformed=CodecUtils.encode(PushGlobals.rawValue, "");
        String stripPattern=StringDecoder.decode("").intern();
        // replaceAll treats the decoded pattern as a regular expression and removes every match
        // from the encoded value.
        String cleaned=transformed.replaceAll(stripPattern, "");
        String cleanedKey=StringDecoder.decode("").intern();
        json.put(cleanedKey, cleaned);
        JSONObject outJson=new JSONObject();
        String headerKey=StringDecoder.decode("").intern();
        String headerValue=StringDecoder.decode("").intern();
        outJson.put(headerKey, headerValue);
        // The timestamp goes into the outer object as a decimal string, not a number: a timestamp
        // of 12345 is sent as "12345".
        String timestampStr=String.valueOf(items.timestamp);
        String timestampKey=StringDecoder.decode("").intern();
        outJson.put(timestampKey, timestampStr);
        // The inner object is nested whole under a literal key, giving a two-level document of
        // header, timestamp and field report.
        outJson.put("", json);
        return outJson.toString();
    }
}
