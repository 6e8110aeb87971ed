/*
 * Runs a push action that opens a URL through an Intent. parseAction builds an ActionUrlBuilder
 * holding a base URL, action ids and two optional flags. executeAction removes one query parameter
 * from baseUrl, keeps its value in extraParam and uses that value as the Intent's target package.
 * The Intent's data comes from buildUrl() on the updated builder. Launch failures are ignored, and
 * a non-empty doActionId is then reported to PushDispatcher.validateParams. extractPackageParam
 * performs the same splitting on a builder with a caller-supplied key.
 */
package com.igexin.push.core.action.handler;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.model.ActionUrlBuilder;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class StartActivityAction implements PushMessageInterface {
    private static final String logTag = PushConfig.TAG;

    // Removes the given parameter from the base URL and keeps its value as the extra parameter.
    private static void extractPackageParam(ActionUrlBuilder builder, String paramKey) {
        // A null URL or an absent key returns early and leaves both baseUrl and extraParam
        // unchanged.
        String baseUrl = builder.baseUrl;
        if (baseUrl == null) {
            return;
        }
        // indexOf finds the first occurrence of the key anywhere in the URL, not only at a
        // parameter boundary.
        int paramIndex = baseUrl.indexOf(paramKey);
        if (paramIndex == -1) {
            return;
        }
        String paramValue = null;
        String separator = StringDecoder.decode("").intern();
        // This is the first separator in the whole URL, not the first one after the parameter, so
        // the branch below depends on whether any separator exists at all.
        int separatorIndex = baseUrl.indexOf(separator);
        String remainingUrl = "";
        String valueDelimiter = StringDecoder.decode("").intern();
        // With no separator, the parameter is treated as the URL's tail. Example: for a key at
        // index 6, remainingUrl is characters 0–4, dropping the character just before the key and
        // everything from the key on.
        if (separatorIndex == -1) {
            remainingUrl = baseUrl.substring(0, paramIndex - 1);
            String param = baseUrl.substring(paramIndex);
            if (param.contains(valueDelimiter)) {
                paramValue = param.substring(param.indexOf(valueDelimiter) + 1);
            }
        } else if (baseUrl.charAt(paramIndex - 1) == '?') {
            remainingUrl = baseUrl.substring(0, paramIndex) + baseUrl.substring(separatorIndex + 1);
            String param = baseUrl.substring(paramIndex, separatorIndex);
            if (param.contains(valueDelimiter)) {
                paramValue = param.substring(param.indexOf(valueDelimiter) + 1);
            }
        } else if (baseUrl.charAt(paramIndex - 1) == '&') {
            String head = baseUrl.substring(0, paramIndex - 1);
            String param = baseUrl.substring(paramIndex);
            String tail = "";
            int tailIndex = param.indexOf(separator);
            if (tailIndex != -1) {
                tail = param.substring(tailIndex);
                param = param.substring(0, tailIndex);
            }
            paramValue = param.substring(param.indexOf(valueDelimiter) + 1);
            remainingUrl = head + tail;
        }
        // If a separator exists but the character before the key is neither '?' nor '&', no branch
        // runs, so baseUrl becomes empty and extraParam null.
        builder.baseUrl = remainingUrl;
        builder.extraParam = paramValue;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean actionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        int paramIndex;
        ActionUrlBuilder builder = (ActionUrlBuilder) baseActionBean;
        String baseUrl = builder.baseUrl;
        // Moves the target package parameter out of the URL before launching it
        if (!(baseUrl == null || (paramIndex = baseUrl.indexOf(StringDecoder.decode("")
                .intern())) == -1)) {
            // This performs the same splitting as extractPackageParam, inline, with a fixed
            // decoded key; a null URL or absent key leaves the builder as parseAction left it.
            String paramValue = null;
            String remainingUrl = "";
            String separator = StringDecoder.decode("")
                    .intern();
            int separatorIndex = baseUrl.indexOf(separator);
            String valueDelimiter = StringDecoder.decode("")
                    .intern();
            if (separatorIndex == -1) {
                remainingUrl = baseUrl.substring(0, paramIndex - 1);
                String param = baseUrl.substring(paramIndex);
                if (param.contains(valueDelimiter)) {
                    paramValue = param.substring(param.indexOf(valueDelimiter) + 1);
                }
            } else if (baseUrl.charAt(paramIndex - 1) == '?') {
                remainingUrl = baseUrl.substring(0, paramIndex) + baseUrl.substring(separatorIndex + 1);
                String param = baseUrl.substring(paramIndex, separatorIndex);
                if (param.contains(valueDelimiter)) {
                    paramValue = param.substring(param.indexOf(valueDelimiter) + 1);
                }
            } else if (baseUrl.charAt(paramIndex - 1) == '&') {
                String head = baseUrl.substring(0, paramIndex - 1);
                String param = baseUrl.substring(paramIndex);
                String tail = "";
                int tailIndex = param.indexOf(separator);
                if (tailIndex != -1) {
                    tail = param.substring(tailIndex);
                    param = param.substring(0, tailIndex);
                }
                paramValue = param.substring(param.indexOf(valueDelimiter) + 1);
                remainingUrl = head + tail;
            }
            builder.baseUrl = remainingUrl;
            builder.extraParam = paramValue;
        }
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("")
                .intern());
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
        // activity from a non-Activity context such as the application context.
        intent.setFlags(268435456);
        // If no value was extracted, extraParam may be null, and setPackage(null) leaves the
        // Intent without a package restriction.
        intent.setPackage(builder.extraParam);
        intent.setData(Uri.parse(builder.buildUrl()));
        try {
            // Any launch exception, such as no matching activity, is swallowed; the action still
            // reports and returns true.
            PushGlobals.appContext.startActivity(intent);
        } catch (Exception e) {
        }
        builder.buildUrl();
        // An empty doActionId skips reporting to the dispatcher.
        if (!baseActionBean.getDoActionId()
                .equals("")) {
            PushDispatcher.getInstance()
                    .validateParams(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject json) {
        String secondFlagKey = StringDecoder.decode("")
                .intern();
        String firstFlagKey = StringDecoder.decode("")
                .intern();
        String actionIdKey = StringDecoder.decode("")
                .intern();
        String doActionIdKey = StringDecoder.decode("")
                .intern();
        String urlKey = StringDecoder.decode("")
                .intern();
        try {
            // The URL and both action ids are required, and an empty URL also returns null. Only
            // JSONException is caught here.
            if (!json.has(urlKey) || !json.has(doActionIdKey) || !json.has(actionIdKey)) {
                return null;
            }
            String url = json.getString(urlKey);
            if (url.equals("")) {
                return null;
            }
            ActionUrlBuilder actionUrlBuilder = new ActionUrlBuilder();
            actionUrlBuilder.setType(StringDecoder.decode("")
                    .intern());
            actionUrlBuilder.setActionId(json.getString(actionIdKey));
            actionUrlBuilder.setDoActionId(json.getString(doActionIdKey));
            actionUrlBuilder.baseUrl = url;
            // Each flag is set only when its key is present and its value equals the decoded
            // enabled string; otherwise it keeps the builder's default.
            boolean hasFirstFlag = json.has(firstFlagKey);
            String enabledValue = StringDecoder.decode("")
                    .intern();
            if (hasFirstFlag && enabledValue.equals(json.getString(firstFlagKey))) {
                actionUrlBuilder.appendSuffix = true;
            }
            if (json.has(secondFlagKey) && enabledValue.equals(json.getString(secondFlagKey))) {
                actionUrlBuilder.appendToken = true;
            }
            return actionUrlBuilder;
        } catch (JSONException e) {
            return null;
        }
    }
}
