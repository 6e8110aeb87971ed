/*
 * Command with code 2013 holding one tag string, set through the second constructor, which chains
 * to the first to get the code. write and read move only that string, with no superclass fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushCommand;

public final class TagCommand extends Command {
   private String tag;

   public TagCommand() {
      super(2013);
   }

   public TagCommand(String tag) {
      this();
      this.tag = tag;
   }

   @Override
   public final void write(PushCommand command) {
      command.putString(StringDecoder._se_v1("").intern(), this.tag);
   }

   @Override
   public final void read(PushCommand command) {
      this.tag = command.getString(StringDecoder._se_v1("").intern());
   }
}
