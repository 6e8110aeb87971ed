/*
 * Converts push messages between JSON text and MessageV3 objects. fromJson parses a JSON string
 * and copies each present, non-null key into a new MessageV3 through its setters, while toJson
 * reads MessageV3 getters back into a new JSONObject and returns its text. Every JSON key name
 * comes from StringDecoder at call time, and both directions log their input and result through
 * DebugLogger. Neither method keeps state between calls. Each returns null when a JSONException
 * occurs.
 */
package com.meizu.cloud.pushsdk.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {
    /**
     * Returns a new MessageV3 filled from the JSON fields that are present, or null if the text
     * cannot be parsed or a field has the wrong type. A field that is missing or explicitly JSON
     * null leaves the matching MessageV3 property at whatever value a fresh MessageV3 has.
     */
    public static MessageV3 fromJson(String json) {
        final String TASK_ID;
        // Key names are decoded and interned on every call into locals, so the lookups below
        // depend on each decode returning the expected key.
        TASK_ID = StringDecoder.decode("").intern();
        final String SEQ_ID;
        SEQ_ID = StringDecoder.decode("").intern();
        final String DEVICE_ID;
        DEVICE_ID = StringDecoder.decode("").intern();
        final String TITLE;
        TITLE = StringDecoder.decode("").intern();
        final String CONTENT;
        CONTENT = StringDecoder.decode("").intern();
        final String PACKAGE_NAME;
        PACKAGE_NAME = StringDecoder.decode("").intern();
        final String CLICK_TYPE;
        CLICK_TYPE = StringDecoder.decode("").intern();
        final String IS_DISCARD;
        IS_DISCARD = StringDecoder.decode("").intern();
        final String ACTIVITY;
        ACTIVITY = StringDecoder.decode("").intern();
        final String WEB_URL;
        WEB_URL = StringDecoder.decode("").intern();
        final String URI_PACKAGE_NAME;
        URI_PACKAGE_NAME = StringDecoder.decode("").intern();
        final String PUSH_TIME_STAMP;
        PUSH_TIME_STAMP = StringDecoder.decode("").intern();
        final String UPLOAD_DATA_PACKAGE_NAME;
        UPLOAD_DATA_PACKAGE_NAME = StringDecoder.decode("").intern();
        final String PARAMS_MAP;
        PARAMS_MAP = StringDecoder.decode("").intern();
        final String THROUGH_MESSAGE;
        THROUGH_MESSAGE = StringDecoder.decode("").intern();
        final String NOTIFICATION_MESSAGE;
        NOTIFICATION_MESSAGE = StringDecoder.decode("").intern();
        final String LOG_TAG;
        LOG_TAG = StringDecoder.decode("").intern();
        final String LOG_MESSAGE_FROM_JSON;
        // The raw input is logged whole before parsing, so a message that fails to parse still
        // appears in the log.
        LOG_MESSAGE_FROM_JSON = StringDecoder.decode("").intern() + json;
        DebugLogger.i(LOG_TAG, LOG_MESSAGE_FROM_JSON);
        final String LOG_ERROR_MESSAGE;
        LOG_ERROR_MESSAGE = StringDecoder.decode("").intern();
        final String LOG_MESSAGE_SUCCESS;
        LOG_MESSAGE_SUCCESS = StringDecoder.decode("").intern();
        try {
            MessageV3 message = new MessageV3();
            // Malformed text throws JSONException here, which skips all setters and leads to the
            // null return.
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true both for an absent key and for a JSON null value, so either case
            // skips the setter instead of throwing.
            if (!jsonObject.isNull(TASK_ID)) {
                message.setTaskId(jsonObject.getString(TASK_ID));
            }
            if (!jsonObject.isNull(SEQ_ID)) {
                message.setSeqId(jsonObject.getString(SEQ_ID));
            }
            if (!jsonObject.isNull(DEVICE_ID)) {
                message.setDeviceId(jsonObject.getString(DEVICE_ID));
            }
            if (!jsonObject.isNull(TITLE)) {
                message.setTitle(jsonObject.getString(TITLE));
            }
            if (!jsonObject.isNull(CONTENT)) {
                message.setContent(jsonObject.getString(CONTENT));
            }
            if (!jsonObject.isNull(PACKAGE_NAME)) {
                message.setPackageName(jsonObject.getString(PACKAGE_NAME));
            }
            if (!jsonObject.isNull(CLICK_TYPE)) {
                // getInt throws JSONException for a value that cannot be read as a number, which
                // discards the whole message rather than just this field.
                message.setClickType(jsonObject.getInt(CLICK_TYPE));
            }
            if (!jsonObject.isNull(IS_DISCARD)) {
                // getBoolean likewise throws for a non-boolean value, again making the method
                // return null.
                message.setIsDiscard(jsonObject.getBoolean(IS_DISCARD));
            }
            if (!jsonObject.isNull(ACTIVITY)) {
                message.setActivity(jsonObject.getString(ACTIVITY));
            }
            if (!jsonObject.isNull(WEB_URL)) {
                message.setWebUrl(jsonObject.getString(WEB_URL));
            }
            if (!jsonObject.isNull(URI_PACKAGE_NAME)) {
                message.setUriPackageName(jsonObject.getString(URI_PACKAGE_NAME));
            }
            if (!jsonObject.isNull(PUSH_TIME_STAMP)) {
                message.setPushTimestamp(jsonObject.getString(PUSH_TIME_STAMP));
            }
            if (!jsonObject.isNull(UPLOAD_DATA_PACKAGE_NAME)) {
                message.setUploadDataPackageName(jsonObject.getString(UPLOAD_DATA_PACKAGE_NAME));
            }
            if (!jsonObject.isNull(PARAMS_MAP)) {
                // getJSONObject throws if this key holds anything other than a nested object, such
                // as a string or an array.
                JSONObject params = jsonObject.getJSONObject(PARAMS_MAP);
                // Sized to the number of nested keys up front, since exactly that many entries are
                // put.
                Map<String, String> map = new HashMap<String, String>(params.length());
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // getString turns non-string values into text, so a nested entry such as 5 is
                    // stored as the string "5".
                    String value = params.getString(key);
                    map.put(key, value);
                }
                message.setParamsMap(map);
            }
            if (!jsonObject.isNull(THROUGH_MESSAGE)) {
                message.setThroughMessage(jsonObject.getString(THROUGH_MESSAGE));
            }
            if (!jsonObject.isNull(NOTIFICATION_MESSAGE)) {
                message.setNotificationMessage(jsonObject.getString(NOTIFICATION_MESSAGE));
            }
            DebugLogger.i(LOG_TAG, LOG_MESSAGE_SUCCESS + message);
            return message;
        } catch (JSONException e) {
            // Only JSONException is caught. The error text is logged and the stack trace printed,
            // then control falls through to return null.
            DebugLogger.e(LOG_TAG, LOG_ERROR_MESSAGE + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the JSON text for a MessageV3, or null on JSONException. The message must not be
     * null: the log line tolerates it, but getTaskId would then throw a NullPointerException,
     * which the handler below does not catch.
     */
    public static String toJson(MessageV3 message) {
        final String LOG_TAG;
        LOG_TAG = StringDecoder.decode("").intern();
        final String LOG_MESSAGE_TO_JSON;
        LOG_MESSAGE_TO_JSON = StringDecoder.decode("").intern() + message;
        DebugLogger.i(LOG_TAG, LOG_MESSAGE_TO_JSON);
        try {
            JSONObject jsonObject = new JSONObject();
            // TextUtils.isEmpty treats both null and "" as empty, so such string fields are
            // omitted from the output entirely rather than written as null or "".
            if (!TextUtils.isEmpty(message.getTaskId())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getTaskId());
            }
            if (!TextUtils.isEmpty(message.getSeqId())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getSeqId());
            }
            if (!TextUtils.isEmpty(message.getDeviceId())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getDeviceId());
            }
            if (!TextUtils.isEmpty(message.getTitle())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getTitle());
            }
            if (!TextUtils.isEmpty(message.getContent())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getContent());
            }
            if (!TextUtils.isEmpty(message.getPackageName())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getPackageName());
            }
            // The click type and discard flag are primitives and are written on every call, unlike
            // the optional string fields around them.
            jsonObject.put(StringDecoder.decode("").intern(), message.getClickType());
            jsonObject.put(StringDecoder.decode("").intern(), message.isDiscard());
            if (!TextUtils.isEmpty(message.getActivity())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getActivity());
            }
            if (!TextUtils.isEmpty(message.getWebUrl())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getWebUrl());
            }
            if (!TextUtils.isEmpty(message.getUriPackageName())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getUriPackageName());
            }
            if (!TextUtils.isEmpty(message.getPushTimestamp())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getPushTimestamp());
            }
            if (!TextUtils.isEmpty(message.getUploadDataPackageName())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getUploadDataPackageName());
            }
            // A null or empty params map is omitted, so the output never carries an empty nested
            // object for it.
            if (message.getParamsMap() != null && message.getParamsMap().size() > 0) {
                // new JSONObject(Map) builds a nested object from the map entries, so later
                // changes to the map do not alter the JSON text built here.
                jsonObject.put(StringDecoder.decode("").intern(), new JSONObject(message.getParamsMap()));
            }
            if (!TextUtils.isEmpty(message.getThroughMessage())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getThroughMessage());
            }
            if (!TextUtils.isEmpty(message.getNotificationMessage())) {
                jsonObject.put(StringDecoder.decode("").intern(), message.getNotificationMessage());
            }
            String json = jsonObject.toString();
            DebugLogger.i(LOG_TAG, StringDecoder.decode("").intern() + json);
            return json;
        } catch (JSONException e) {
            // As in fromJson, only JSONException is caught and logged, and the caller receives
            // null.
            DebugLogger.e(LOG_TAG, StringDecoder.decode("").intern() + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

}
