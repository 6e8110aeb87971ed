/*
 * Command with code 0 exposing an enabled flag that no method here assigns, so isEnabled returns
 * false. write and read leave the PushCommand untouched, and because the class is final, the
 * protected constructor limits creation to code in the same package.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushCommand;

public final class FlagCommand extends Command {
   private boolean enabled;

   @Override
   public final void write(PushCommand command) {
   }

   @Override
   public final void read(PushCommand command) {
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public final String toString() {
      return StringDecoder._se_v1("").intern();
   }

   protected FlagCommand() {
      super(0);
   }
}
