/*
 * Base for package-scoped commands: it holds an alias, package name, channel, extra string, time
 * and type, and maps them to and from a PushCommand. resolveChannel works out the channel from the
 * package through PackageUtils and caches it in the channel field, which write later emits.
 * Subclasses call super.write and super.read before adding their own keys.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushCommand;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;

public class BaseCommand extends Command {
   private String alias = null;
   /**
    * -1 marks the channel as not yet resolved, and resolveChannel computes it only while the field
    * still holds -1.
    */
   private int channel = -1;
   private String extra;
   private String packageName;
   private long time = -1L;
   private int type;

   public BaseCommand(int command, String packageName) {
      super(command);
      this.packageName = packageName;
   }

   // Resolved once; falls back to the command's own package name, and a non-empty extra forces channel 2.
   public final int resolveChannel(Context context) {
      // Both locals start from the cached channel, so when it is already set, say to 5, the method
      // returns 5 without calling PackageUtils.
      int current = this.channel;
      int result = this.channel;
      int resolved;
      if(current == -1) {
         String name = this.packageName;
         if(TextUtils.isEmpty(name)) {
            String tag = StringDecoder._se_v1("").intern();
            String message = StringDecoder._se_v1("").intern();
            Logger.log(tag, message);
            name = this.getPackageName();
            if(TextUtils.isEmpty(name)) {
               String failure = StringDecoder._se_v1("").intern();
               Logger.log(tag, failure);
               // With neither name available, -1 is returned and the field stays -1, so a later
               // call tries again.
               resolved = -1;
               return resolved;
            }
         }

         this.channel = PackageUtils.getChannel(context, name);
         String extraValue = this.extra;
         if(!TextUtils.isEmpty(extraValue)) {
            // A non-empty extra overrides the PackageUtils value; calling clearExtra beforehand
            // lets the package-derived channel stand.
            this.channel = 2;
         }

         result = this.channel;
      }

      resolved = result;
      return resolved;
   }

   public final void setAlias(String alias) {
      this.alias = alias;
   }

   public final void setType(int type) {
      this.type = type;
   }

   @Override
   public void write(PushCommand command) {
      command.putString(StringDecoder._se_v1("").intern(), this.alias);
      command.putString(StringDecoder._se_v1("").intern(), this.packageName);
      // write always puts the constant 323 here rather than the time field.
      long version = 323L;
      command.putLong(StringDecoder._se_v1("").intern(), version);
      command.putInt(StringDecoder._se_v1("").intern(), this.channel);
      // The extra entry is written only when extra is non-empty, so a reader may find no entry for
      // it.
      if(!TextUtils.isEmpty(this.extra)) {
         command.putString(StringDecoder._se_v1("").intern(), this.extra);
      }
   }

   @Override
   public void read(PushCommand command) {
      this.alias = command.getString(StringDecoder._se_v1("").intern());
      this.packageName = command.getString(StringDecoder._se_v1("").intern());
      this.time = command.getLong(StringDecoder._se_v1("").intern(), 0L);
      // Missing values default to 0 here, not the -1 the fields start with, so a command filled by
      // read counts as resolved to channel 0 in resolveChannel.
      this.channel = command.getInt(StringDecoder._se_v1("").intern(), 0);
      this.extra = command.getString(StringDecoder._se_v1("").intern());
   }

   public final void clearExtra() {
      this.extra = null;
   }

   public final String getAlias() {
      return this.alias;
   }

   public final int getType() {
      return this.type;
   }

   @Override
   public String toString() {
      return StringDecoder._se_v1("").intern();
   }
}
