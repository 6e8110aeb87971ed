/*
 * BaseCommand whose code is 2002 when the flag is true and 2003 otherwise, carrying a list of tags
 * written after the base fields. toString appends the command code, so the two variants print
 * differently.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

import java.util.ArrayList;

public final class TagListCommand extends BaseCommand {
   private ArrayList<String> tags;

   public TagListCommand(boolean enable, String packageName, ArrayList<String> tags) {
      super(enable?2002:2003, packageName);
      // The list is stored by reference, so changes the caller makes afterwards show up in the
      // next write.
      this.tags = tags;
   }

   @Override
   public final void write(PushCommand command) {
      super.write(command);
      command.putStringArrayList(StringDecoder._se_v1("").intern(), this.tags);
   }

   @Override
   public final void read(PushCommand command) {
      super.read(command);
      this.tags = command.getStringArrayList(StringDecoder._se_v1("").intern());
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
      return builder.append(this.getCommandType()).toString();
   }
}
