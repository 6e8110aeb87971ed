/*
 * PlainCommand with code 8 carrying a list of topic strings after the superclass's fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

import java.util.ArrayList;

public final class TopicListCommand extends PlainCommand {
   private ArrayList<String> topics;

   public TopicListCommand() {
      super(8);
   }

   @Override
   public final void write(PushCommand command) {
      super.write(command);
      command.putStringArrayList(StringDecoder._se_v1("").intern(), this.topics);
   }

   /**
    * Returns the stored list object itself, so a caller that modifies it changes what a later
    * write emits; it stays null until read sets it.
    */
   public final ArrayList<String> getTopics() {
      return this.topics;
   }

   @Override
   public final void read(PushCommand command) {
      super.read(command);
      this.topics = command.getStringArrayList(StringDecoder._se_v1("").intern());
   }

   @Override
   public final String toString() {
      return StringDecoder._se_v1("").intern();
   }
}
