/*
 * Sends tag subscription requests for an app and turns the server reply into a SubTagsStatus.
 * Callers set the operation with setOperation, the tags with setTags and the appKey, then call
 * queryStatus. queryStatus runs sendRequest, which picks one of four PushApiClient calls by
 * operation code and parses either the reply or the network error. isValid and buildInvalidStatus
 * guard the three identifiers, handleStatus forwards the status through PlatformMessageSender
 * under the alias or, when that is empty, the package name, and the fallback yields null.
 */
package com.meizu.cloud.pushsdk.platform.subscription;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.error.NetworkException;
import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;

import java.util.concurrent.ScheduledExecutorService;

public class SubTagsPlatform extends BasePushTask {
   private String appKey;
   /**
    * Operation code for sendRequest: 0 subscribes the tags, 1 unsubscribes them, 2 unsubscribes
    * all, and 3, the default, checks the current tags. Any other value sends nothing.
    */
   private int type = 3;
   /**
    * Tag string passed as given to the subscribe and unsubscribe calls and put in the intent;
    * operations 2 and 3 do not use it.
    */
   private String tags;

   public SubTagsPlatform(Context context, PushApiClient client, ScheduledExecutorService executorService) {
      // Leaves appId, userId and appKey null, so isValid returns false unless those fields are set
      // later.
      this(context, null, null, null, client, executorService);
   }

   public SubTagsPlatform(Context context, PushApiClient client, ScheduledExecutorService executorService, boolean checkSign) {
      this(context, client, executorService);
      this.checkPackage = checkSign;
   }

   public SubTagsPlatform(Context context, String appId, String userId, PushApiClient client, ScheduledExecutorService executorService) {
      super(context, appId, userId, client, executorService);
   }

   public SubTagsPlatform(Context context, String appId, String userId, String appKey, PushApiClient client, ScheduledExecutorService executorService) {
      this(context, appId, userId, client, executorService);
      this.appKey = appKey;
   }

   public void setOperation(int code) {
      this.type = code;
   }

   @Override
   public void handleStatus(BasicPushStatus status) {
      // The cast assumes the status came from this class's sendRequest or buildInvalidStatus.
      this.sendStatus((SubTagsStatus)status);
   }

   public void sendStatus(SubTagsStatus status) {
      PlatformMessageSender.sendSubTagsStatus(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName(), status);
   }

   public void setTags(String tags) {
      this.tags = tags;
   }

   @Override
   public boolean isValid() {
      return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.appKey);
   }

   @Override
   public BasicPushStatus createInvalidStatus() {
      return this.buildInvalidStatus();
   }

   @Override
   public Intent createIntent() {
      // Same extras layout as the switch task, except that the last extra carries the tags string,
      // which may be null.
      Intent intent = new Intent();
      String value = this.appId;
      String key = StringDecoder._se_v1("").intern();
      intent.putExtra(key, value);
      value = this.userId;
      key = StringDecoder._se_v1("").intern();
      intent.putExtra(key, value);
      value = this.context.getPackageName();
      key = StringDecoder._se_v1("").intern();
      intent.putExtra(key, value);
      value = this.appKey;
      key = StringDecoder._se_v1("").intern();
      intent.putExtra(key, value);
      int i = this.getType();
      key = StringDecoder._se_v1("").intern();
      intent.putExtra(key, i);
      i = this.type;
      key = StringDecoder._se_v1("").intern();
      intent.putExtra(key, i);
      value = this.tags;
      key = StringDecoder._se_v1("").intern();
      intent.putExtra(key, value);
      return intent;
   }

   @Override
   public BasicPushStatus queryStatus() {
      return this.sendRequest();
   }

   public void setAppKey(String appKey) {
      this.appKey = appKey;
   }

   @Override
   public BasicPushStatus createFallbackStatus() {
      // The fallback for this task is always null, unlike the switch task, whose fallback writes
      // local settings.
      return this.buildEmptyStatus();
   }

   @Override
   public int getType() {
      return 4;
   }

   public SubTagsStatus buildInvalidStatus() {
      SubTagsStatus status = new SubTagsStatus();
      String string = StringDecoder._se_v1("").intern();
      status.setCode(string);
      // Names the first empty field of appId, userId and appKey, in isValid's order; when all
      // three are set only the code is filled.
      if (TextUtils.isEmpty(this.appId)) {
         string = StringDecoder._se_v1("").intern();
         status.setMessage(string);
      } else if (TextUtils.isEmpty(this.userId)) {
         string = StringDecoder._se_v1("").intern();
         status.setMessage(string);
      } else if (TextUtils.isEmpty(this.appKey)) {
         string = StringDecoder._se_v1("").intern();
         status.setMessage(string);
      }

      return status;
   }

   public SubTagsStatus sendRequest() {
      SubTagsStatus status = new SubTagsStatus();
      ApiResult result;
      switch (this.type) {
         case 0:
            result = this.sender.subscribeTags(this.appId, this.userId, this.appKey, this.tags);
            break;
         case 1:
            result = this.sender.unsubscribeTags(this.appId, this.userId, this.appKey, this.tags);
            break;
         case 2:
            result = this.sender.unsubscribeAllTags(this.appId, this.userId, this.appKey);
            break;
         case 3:
            result = this.sender.checkTags(this.appId, this.userId, this.appKey);
            break;
         default:
            result = null;
      }

      String TAG = StringDecoder._se_v1("").intern();
      String message;
      // Reached only for an operation outside 0 to 3; the caller then gets null rather than a
      // status.
      if(result == null) {
         message = StringDecoder._se_v1("").intern();
         DebugLogger.e(TAG, message);
         return null;
      } else if (result.isSuccess()) {
         // On success the reply body alone builds the status, and the empty status created above
         // is discarded.
         status = new SubTagsStatus((String)result.getResult());
         message = StringDecoder._se_v1("").intern();
         DebugLogger.e(TAG, message + status);
         return status;
      } else {
         NetworkException ex = result.getError();
         if (ex.getErrorBody() != null) {
            message = StringDecoder._se_v1("").intern();
            DebugLogger.e(TAG, message + ex.getErrorCode() + StringDecoder._se_v1("").intern() + ex.getErrorBody());
         }

         // On failure the empty status is filled with the numeric error code as text and the error
         // message; the error body is only logged, and only when present.
         status.setCode(String.valueOf(ex.getErrorCode()));
         status.setMessage(ex.getErrorMessage());
         message = StringDecoder._se_v1("").intern();
         DebugLogger.e(TAG, message + status);
         return status;
      }
   }

   public SubTagsStatus buildEmptyStatus() {
      return null;
   }
}
