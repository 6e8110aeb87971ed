/*
 * PlainCommand with code 2016 carrying a page number and a page size after the superclass's
 * fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

public final class PageCommand extends PlainCommand {
   /**
    * Locally built instances start at -1, while read defaults a missing value to 1, so a received
    * command without these keys reports page 1 with size 1.
    */
   private int page = -1;
   private int pageSize = -1;

   public PageCommand() {
      super(2016);
   }

   @Override
   public final void write(PushCommand command) {
      super.write(command);
      command.putInt(StringDecoder._se_v1("").intern(), this.page);
      command.putInt(StringDecoder._se_v1("").intern(), this.pageSize);
   }

   public final int getPage() {
      return this.page;
   }

   public final int getPageSize() {
      return this.pageSize;
   }

   @Override
   public final void read(PushCommand command) {
      super.read(command);
      this.page = command.getInt(StringDecoder._se_v1("").intern(), 1);
      this.pageSize = command.getInt(StringDecoder._se_v1("").intern(), 1);
   }
}
