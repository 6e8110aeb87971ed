/*
 * BaseCommand whose code is 2006 when the constructor flag is true and 2007 otherwise; it adds an
 * app id, reg id, app key and token after the base fields. clearAppKey and clearRegId set their
 * field to null, so the next write puts null for it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

public final class RegisterCommand extends BaseCommand {
   private String appId;
   private String appKey;
   private boolean enabled = false;
   private String regId;
   private String token;

   public RegisterCommand(boolean enable, String packageName) {
      super(enable?2006:2007, packageName);
   }

   @Override
   public final void write(PushCommand command) {
      super.write(command);
      command.putString(StringDecoder._se_v1("").intern(), this.appId);
      // write puts the constant 323 between the app id and the reg id, while read skips it and
      // takes only the four strings.
      long version = 323L;
      command.putLong(StringDecoder._se_v1("").intern(), version);
      command.putString(StringDecoder._se_v1("").intern(), this.regId);
      command.putString(StringDecoder._se_v1("").intern(), this.appKey);
      command.putString(StringDecoder._se_v1("").intern(), this.token);
   }

   public final void clearAppKey() {
      this.appKey = null;
   }

   public final void clearRegId() {
      this.regId = null;
   }

   @Override
   public final void read(PushCommand command) {
      super.read(command);
      this.appId = command.getString(StringDecoder._se_v1("").intern());
      this.regId = command.getString(StringDecoder._se_v1("").intern());
      this.appKey = command.getString(StringDecoder._se_v1("").intern());
      this.token = command.getString(StringDecoder._se_v1("").intern());
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
      // The command code is appended, so the 2006 and 2007 variants print differently.
      return builder.append(this.getCommandType()).toString();
   }
}
