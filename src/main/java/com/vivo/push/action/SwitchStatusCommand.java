/*
 * Saves the page and page size carried by a PageCommand as two integers in the settings store,
 * under separate keys and with no range check; a command of any other type fails at the cast.
 */
package com.vivo.push.action;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.command.PageCommand;
import com.vivo.push.util.SettingsUtils;

public final class SwitchStatusCommand extends BasePushCommand {
    public SwitchStatusCommand(Command command) {
        super(command);
    }

    @Override
    public final void execute(Command command) {
        PageCommand pageCommand = (PageCommand) command;
        int page = pageCommand.getPage();
        int pageSize = pageCommand.getPageSize();
        SettingsUtils.getInstance().putInt(StringDecoder.decode("").intern(), page);
        SettingsUtils.getInstance().putInt(StringDecoder.decode("").intern(), pageSize);
    }
}
