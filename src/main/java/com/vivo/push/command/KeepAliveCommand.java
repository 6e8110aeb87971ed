/*
 * PlainCommand with code 9 that adds no fields of its own; write and read delegate entirely to
 * PlainCommand, so its payload is whatever the superclass serializes.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

public final class KeepAliveCommand extends PlainCommand {
   public KeepAliveCommand() {
      super(9);
   }

   @Override
   public final void write(PushCommand command) {
      super.write(command);
   }

   @Override
   public final void read(PushCommand command) {
      super.read(command);
   }

   @Override
   public final String toString() {
      return StringDecoder._se_v1("").intern();
   }
}
