package com.vivo.push.command;

import com.vivo.push.Command;
import com.vivo.push.PushCommand;

/** A command whose fields are all its subclass's own: type and package are written by Command. */
public abstract class PlainCommand extends Command {
    public PlainCommand(int command) {
        super(command);
    }

    @Override
    public void write(PushCommand command) {
    }

    @Override
    public void read(PushCommand command) {
    }
}
