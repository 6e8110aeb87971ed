/*
 * PlainCommand with code 7 carrying a name, an integer level and an enabled flag, which are set
 * before write and read back through getters after read. After the superclass's fields they are
 * written and read in the order name, level, enabled, and a missing level reads as 0.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

public final class ConfigCommand extends PlainCommand {
   /**
    * With no setter called, a fresh instance writes false and 0.
    */
   private boolean enabled = false;
   private int level = 0;
   private String name;

   public ConfigCommand() {
      super(7);
   }

   @Override
   public final void write(PushCommand command) {
      super.write(command);
      command.putString(StringDecoder._se_v1("").intern(), this.name);
      command.putInt(StringDecoder._se_v1("").intern(), this.level);
      command.putBoolean(StringDecoder._se_v1("").intern(), this.enabled);
   }

   public final int getLevel() {
      return this.level;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public final void read(PushCommand command) {
      super.read(command);
      this.name = command.getString(StringDecoder._se_v1("").intern());
      this.level = command.getInt(StringDecoder._se_v1("").intern(), 0);
      this.enabled = command.getBoolean(StringDecoder._se_v1("").intern());
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void setLevel(int level) {
      this.level = level;
   }

   public final void setName(String name) {
      this.name = name;
   }

   @Override
   public final String toString() {
      return StringDecoder._se_v1("").intern();
   }
}
