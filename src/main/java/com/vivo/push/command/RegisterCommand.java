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
      String appIdValue = this.appId;
      command.putString(StringDecoder._se_v1("").intern(), appIdValue);
      long version = 323L;
      command.putLong(StringDecoder._se_v1("").intern(), version);
      String regIdValue = this.regId;
      command.putString(StringDecoder._se_v1("").intern(), regIdValue);
      String appKeyValue = this.appKey;
      command.putString(StringDecoder._se_v1("").intern(), appKeyValue);
      String tokenValue = this.token;
      command.putString(StringDecoder._se_v1("").intern(), tokenValue);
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
      return builder.append(this.getCommandType()).toString();
   }
}
