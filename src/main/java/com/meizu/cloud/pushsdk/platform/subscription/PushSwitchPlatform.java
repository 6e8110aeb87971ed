/*
 * Changes or checks an app's two push switches, a notification flag and a through flag, against
 * the server while keeping a copy of them in local per-package settings. Callers set the operation
 * with setSwitchType, the target value with setSwitchOn and the credentials, then call
 * queryStatus. queryStatus runs sendRequest, which asks resolveSwitch whether a network call is
 * needed, writes server-confirmed flags back to settings and clears the pending mark in
 * switchCache. createFallbackStatus instead writes the requested value locally with no request,
 * and handleStatus forwards the PushSwitchStatus through PlatformMessageSender. Settings,
 * broadcasts and status delivery all use the alias when it is non-empty, otherwise the context's
 * package name.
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
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;
import com.meizu.cloud.pushsdk.util.PackageSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class PushSwitchPlatform extends BasePushTask {
   /**
    * Pending-sync marks keyed by alias, a separator and the type. True means a request was started
    * but not confirmed, and false means the server confirmed it. A missing key counts as pending,
    * so the first call per key in this instance always reaches the server.
    */
   private final Map<String, Boolean> switchCache = new HashMap<>();
   private String appKey;
   /**
    * Operation code read by resolveSwitch, applySwitches and applyPending: 0 targets the
    * notification flag, 1 the through flag, 2 only checks, and 3 sets both flags. With any other
    * value resolveSwitch neither sends a request nor fills the flags.
    */
   private int type = 0;
   /**
    * Requested flag value. The check operation 2 ignores it except in applyPending.
    */
   private boolean switchOn;

   public PushSwitchPlatform(Context context, PushApiClient client, ScheduledExecutorService executorService) {
      // Leaves appId, userId and appKey null, so isValid returns false for an instance built this
      // way unless those fields are set later.
      this(context, null, null, null, client, executorService);
   }

   public PushSwitchPlatform(Context context, PushApiClient client, ScheduledExecutorService executorService, boolean checkSign) {
      this(context, client, executorService);
      // checkPackage, together with enabled, later decides whether sendRequest broadcasts the
      // switch change locally.
      this.checkPackage = checkSign;
   }

   public PushSwitchPlatform(Context context, String appId, String userId, PushApiClient client, ScheduledExecutorService executorService) {
      super(context, appId, userId, client, executorService);
   }

   public PushSwitchPlatform(Context context, String appId, String userId, String appKey, PushApiClient client, ScheduledExecutorService executorService) {
      this(context, appId, userId, client, executorService);
      this.appKey = appKey;
   }

   // Returns null when the locally stored switch state can be reported without a request.
   private ApiResult<String> resolveSwitch(PushSwitchStatus status) {
      ApiResult<String> result = null;
      boolean notificationEnabled;
      boolean throughEnabled;
      String message;
      switch (this.type) {
         case 0:
            message = StringDecoder._se_v1("").intern();
            status.setMessage(message);
            // Sends only when the stored notification flag differs from the request or the key is
            // still pending. For example, stored true with switchOn false marks the key pending,
            // stores false at once and calls the server. Stored true with switchOn true and a
            // confirmed key skips the network and reports the local flags.
            if(this.isNotificationEnabled() != this.switchOn || this.shouldUpdateSwitch()) {
               // The pending mark is set before the request, so a failed or mismatched response
               // leaves the key pending and the next call sends again.
               this.cacheSwitch(true);
               this.setNotificationEnabled(this.switchOn);
               result = this.sender.switchPush(this.appId, this.userId, this.appKey, this.type, this.switchOn);
            } else {
               notificationEnabled = this.switchOn;
               status.setSwitchNotificationMessage(notificationEnabled);
               throughEnabled = this.isThroughEnabled();
               status.setSwitchThroughMessage(throughEnabled);
            }
            break;
         case 1:
            message = StringDecoder._se_v1("").intern();
            status.setMessage(message);
            if(this.isThroughEnabled() != this.switchOn || this.shouldUpdateSwitch()) {
               this.cacheSwitch(true);
               this.setThroughEnabled(this.switchOn);
               result = this.sender.switchPush(this.appId, this.userId, this.appKey, this.type, this.switchOn);
            } else {
               notificationEnabled = this.isNotificationEnabled();
               status.setSwitchNotificationMessage(notificationEnabled);
               throughEnabled = this.switchOn;
               status.setSwitchThroughMessage(throughEnabled);
            }
            break;
         case 2:
            message = StringDecoder._se_v1("").intern();
            status.setMessage(message);
            // The check goes to the server when either the push setting or the detail setting is
            // off, or when the key is pending; otherwise the local flags are reported.
            if(!this.isPushEnabled() || !this.isDetailEnabled() || this.shouldUpdateSwitch()) {
               this.cacheSwitch(true);
               result = this.sender.checkPush(this.appId, this.userId, this.appKey);
            } else {
               notificationEnabled = this.isNotificationEnabled();
               status.setSwitchNotificationMessage(notificationEnabled);
               throughEnabled = this.isThroughEnabled();
               status.setSwitchThroughMessage(throughEnabled);
            }
            break;
         case 3:
            message = StringDecoder._se_v1("").intern();
            status.setMessage(message);
            // The request is skipped only when both flags already equal switchOn and the key is
            // confirmed; a single mismatch sends switchAllPush for both flags.
            if(this.isNotificationEnabled() != this.switchOn || this.isThroughEnabled() != this.switchOn || this.shouldUpdateSwitch()) {
               this.cacheSwitch(true);
               this.setAllSwitches(this.switchOn);
               result = this.sender.switchAllPush(this.appId, this.userId, this.appKey, this.switchOn);
            } else {
               notificationEnabled = this.switchOn;
               status.setSwitchNotificationMessage(notificationEnabled);
               throughEnabled = this.switchOn;
               status.setSwitchThroughMessage(throughEnabled);
            }
      }

      return result;
   }

   private void setNotificationEnabled(boolean bool) {
      PackageSettings.setNotificationEnabled(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName(), bool);
   }

   private void setThroughEnabled(boolean bool) {
      PackageSettings.setThroughEnabled(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName(), bool);
   }

   private void setAllSwitches(boolean bool) {
      PackageSettings.setNotificationEnabled(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName(), bool);
      PackageSettings.setThroughEnabled(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName(), bool);
   }

   // Marks whether the switch of the current type still needs to be synced with the server.
   private void cacheSwitch(boolean fresh) {
      // String concatenation turns a null alias into the text null, so the key still differs per
      // type.
      String cacheKey = this.alias + StringDecoder._se_v1("").intern() + this.type;
      this.switchCache.put(cacheKey, fresh);
   }

   /**
    * Broadcasts one change for types 0 and 1, and two changes, for types 0 and 1, for type 3; the
    * check operation broadcasts nothing.
    */
   private void applySwitches() {
      switch (this.type) {
         case 0:
         case 1:
            PlatformMessageSender.sendSwitchChange(this.context, this.type, this.switchOn, this.alias);
            break;
         case 2:
         default:
            break;
         case 3:
            PlatformMessageSender.sendSwitchChange(this.context, 0, this.switchOn, this.alias);
            PlatformMessageSender.sendSwitchChange(this.context, 1, this.switchOn, this.alias);
      }

   }

   private boolean isNotificationEnabled() {
      return PackageSettings.isNotificationEnabled(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName());
   }

   private boolean isPushEnabled() {
      return PackageSettings.isPushEnabled(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName());
   }

   private boolean isThroughEnabled() {
      return PackageSettings.isThroughEnabled(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName());
   }

   private boolean isDetailEnabled() {
      return PackageSettings.isDetailEnabled(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName());
   }

   /**
    * Returns true unless the map holds an explicit false for this alias and type, which happens
    * only after sendRequest confirms a response through cacheSwitch(false).
    */
   private boolean shouldUpdateSwitch() {
      boolean value = true;
      String cacheKey = this.alias + StringDecoder._se_v1("").intern() + this.type;
      Boolean cached = this.switchCache.get(cacheKey);
      if(cached != null && !cached) {
         value = false;
      }

      String msg = StringDecoder._se_v1("").intern() + this.alias
            + StringDecoder._se_v1("").intern() + this.type
            + StringDecoder._se_v1("").intern() + value;
      DebugLogger.e(StringDecoder._se_v1("").intern(), msg);
      return value;
   }

   public void setSwitchType(int code) {
      this.type = code;
   }

   @Override
   public void handleStatus(BasicPushStatus status) {
      // The cast assumes the status came from this task's sendRequest or buildInvalidStatus.
      this.sendStatus((PushSwitchStatus)status);
   }

   public void sendStatus(PushSwitchStatus status) {
      PlatformMessageSender.sendPushSwitchStatus(this.context, !TextUtils.isEmpty(this.alias) ? this.alias : this.context.getPackageName(), status);
   }

   public void setAppKey(String appKey) {
      this.appKey = appKey;
   }

   @Override
   public boolean isValid() {
      // All three identifiers must be non-empty; buildInvalidStatus reports the first missing one.
      return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.appKey);
   }

   @Override
   public BasicPushStatus createInvalidStatus() {
      return this.buildInvalidStatus();
   }

   public void setSwitchOn(boolean enabled) {
      this.switchOn = enabled;
   }

   @Override
   public Intent createIntent() {
      // Packs appId, userId, the package name, appKey, the task type from getType, the switch
      // operation and the switch value, the last encoded as one of two strings.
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
      value = this.switchOn?StringDecoder._se_v1("").intern():StringDecoder._se_v1("").intern();
      key = StringDecoder._se_v1("").intern();
      intent.putExtra(key, value);
      return intent;
   }

   @Override
   public BasicPushStatus queryStatus() {
      return this.sendRequest();
   }

   @Override
   public BasicPushStatus createFallbackStatus() {
      // Returns null after writing the requested value to local settings without contacting the
      // server.
      return this.applyPending();
   }

   @Override
   public int getType() {
      return 16;
   }

   public PushSwitchStatus buildInvalidStatus() {
      PushSwitchStatus status = new PushSwitchStatus();
      String string = StringDecoder._se_v1("").intern();
      status.setCode(string);
      // Checks the fields in the same order as isValid, so the message names the first empty one;
      // when all three are set only the code is filled.
      if(TextUtils.isEmpty(this.appId)) {
         string = StringDecoder._se_v1("").intern();
         status.setMessage(string);
      } else if(TextUtils.isEmpty(this.userId)) {
         string = StringDecoder._se_v1("").intern();
         status.setMessage(string);
      } else if(TextUtils.isEmpty(this.appKey)) {
         string = StringDecoder._se_v1("").intern();
         status.setMessage(string);
      }

      return status;
   }

   public PushSwitchStatus sendRequest() {
      PushSwitchStatus status = new PushSwitchStatus();
      status.setPushId(this.appKey);
      // The same code string is later compared with the server's code to decide whether the
      // response counts as confirmed.
      String code = StringDecoder._se_v1("").intern();
      status.setCode(code);
      // resolveSwitch also sets the message and, when no request is needed, the flags on status; a
      // null result leaves status as built here.
      ApiResult<String> result = this.resolveSwitch(status);
      String TAG = StringDecoder._se_v1("").intern();
      String message;
      if(result != null) {
         if (result.isSuccess()) {
            PushSwitchStatus switchStatus = new PushSwitchStatus(result.getResult());
            message = StringDecoder._se_v1("").intern();
            DebugLogger.e(TAG, message + switchStatus);
            // Only a matching code confirms the key and copies the server flags into the returned
            // status and into local settings, replacing the early write in resolveSwitch. A
            // different code is passed through unchanged and the key stays pending.
            if (code.equals(switchStatus.getCode())) {
               this.cacheSwitch(false);
               message = StringDecoder._se_v1("").intern();
               DebugLogger.e(TAG, message);
               status.setSwitchNotificationMessage(switchStatus.isSwitchNotificationMessage());
               status.setSwitchThroughMessage(switchStatus.isSwitchThroughMessage());
               this.setNotificationEnabled(switchStatus.isSwitchNotificationMessage());
               this.setThroughEnabled(switchStatus.isSwitchThroughMessage());
            } else {
               status.setCode(switchStatus.getCode());
               status.setMessage(switchStatus.getMessage());
            }
         } else {
            NetworkException err = result.getError();
            if(err.getErrorBody() != null) {
               message = StringDecoder._se_v1("").intern();
               String fatal = StringDecoder._se_v1("").intern();
               DebugLogger.e(TAG, message + err.getErrorCode() + fatal + err.getErrorBody());
            }

            // A failed request replaces the code with the numeric error code as text, and the
            // pending mark stays set.
            status.setCode(String.valueOf(err.getErrorCode()));
            status.setMessage(err.getErrorMessage());
            message = StringDecoder._se_v1("").intern();
            DebugLogger.e(TAG, message + status);
         }
      }

      message = StringDecoder._se_v1("").intern();
      String separator = StringDecoder._se_v1("").intern();
      DebugLogger.e(TAG, message + this.checkPackage + separator + this.enabled);
      // Runs after every path, including the one with no request, so the change is broadcast
      // whenever checkPackage is set and enabled is false.
      if(this.checkPackage && !this.enabled) {
         this.applySwitches();
      }

      return status;
   }

   public PushSwitchStatus applyPending() {
      // Type 2 writes switchOn to both flags, as type 3 does; other types outside 0 to 3 change
      // nothing.
      switch (this.type) {
         case 0:
            this.setNotificationEnabled(this.switchOn);
            break;
         case 1:
            this.setThroughEnabled(this.switchOn);
            break;
         case 2:
         case 3:
            this.setAllSwitches(this.switchOn);
      }

      return null;
   }
}
