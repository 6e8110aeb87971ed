/*
 * Extends PlainCommand with three strings, an app id, an app secret and a token, serialized into a
 * PushCommand after the superclass's own fields. write and read both call super first and then
 * handle the three strings in the same order, so a new field must be added at matching positions
 * in both methods.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

public final class AuthCommand extends PlainCommand {
   private String appId;
   private String appSecret;
   private String token;

   /**
    * Unlike the fixed-code commands, the code here comes from the caller.
    */
   public AuthCommand(int command) {
      super(command);
   }

   @Override
   public final void write(PushCommand command) {
      super.write(command);
      command.putString(StringDecoder._se_v1("").intern(), this.appId);
      command.putString(StringDecoder._se_v1("").intern(), this.appSecret);
      command.putString(StringDecoder._se_v1("").intern(), this.token);
   }

   public final String getAppId() {
      return this.appId;
   }

   public final String getToken() {
      return this.token;
   }

   @Override
   public final void read(PushCommand command) {
      super.read(command);
      this.appId = command.getString(StringDecoder._se_v1("").intern());
      this.appSecret = command.getString(StringDecoder._se_v1("").intern());
      this.token = command.getString(StringDecoder._se_v1("").intern());
   }

   @Override
   public final String toString() {
      return StringDecoder._se_v1("").intern();
   }
}
