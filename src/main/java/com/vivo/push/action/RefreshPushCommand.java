/*
 * Logs the current context's package name, then asks the PushClient for this context to refresh;
 * the command's fields are not read.
 */
package com.vivo.push.action;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PushClient;

final class RefreshPushCommand extends BasePushCommand {
    public RefreshPushCommand(Command command) {
        super(command);
    }

    @Override
    public final void execute(Command command) {
        String message = new StringBuilder(StringDecoder.decode("").intern())
                .append(this.context.getPackageName()).toString();
        Logger.d(StringDecoder.decode("").intern(), message);
        PushClient.getInstance(this.context).refresh();
    }
}
