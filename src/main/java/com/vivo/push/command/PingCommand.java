/*
 * Command with code 2001 and no payload; write and read do nothing, so the code alone carries its
 * meaning.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushCommand;

public final class PingCommand extends Command {
   public PingCommand() {
      super(2001);
   }

   @Override
   public final void write(PushCommand command) {
   }

   @Override
   public final void read(PushCommand command) {
   }

   @Override
   public final String toString() {
      return StringDecoder._se_v1("").intern();
   }
}
