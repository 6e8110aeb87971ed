/*
 * PlainCommand with code 12 carrying a status and a code integer after the superclass's fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

public final class StatusCommand extends PlainCommand {
   private int code = -1;
   private int status = -1;

   public StatusCommand() {
      super(12);
   }

   @Override
   public final void write(PushCommand command) {
      super.write(command);
      command.putInt(StringDecoder._se_v1("").intern(), this.status);
      command.putInt(StringDecoder._se_v1("").intern(), this.code);
   }

   public final int getCode() {
      return this.code;
   }

   public final int getStatus() {
      return this.status;
   }

   @Override
   public final void read(PushCommand command) {
      super.read(command);
      // The current field values serve as defaults, so a missing key leaves the field as it was,
      // which is -1 on a fresh instance.
      this.status = command.getInt(StringDecoder._se_v1("").intern(), this.status);
      this.code = command.getInt(StringDecoder._se_v1("").intern(), this.code);
   }

   @Override
   public final String toString() {
      return StringDecoder._se_v1("").intern();
   }
}
