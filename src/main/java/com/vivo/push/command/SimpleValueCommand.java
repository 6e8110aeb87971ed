/*
 * ValueCommand with fixed type 6 whose write and read only delegate to ValueCommand, so it carries
 * just the inherited string and int and differs only in its type and toString.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

public final class SimpleValueCommand extends ValueCommand
{
    public SimpleValueCommand()
    {
        super(6);
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        super.write(paramPushCommand);
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        super.read(paramPushCommand);
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
