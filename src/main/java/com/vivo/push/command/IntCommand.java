/*
 * Command with fixed type 2011 that carries a single int under one key and reports itself as
 * special through isSpecialCommand.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.Command;

public final class IntCommand extends Command
{
    private int value = 0;

    public IntCommand()
    {
        super(2011);
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.value);
    }

    @Override
    public final boolean isSpecialCommand()
    {
        return true;
    }

    public final int getValue()
    {
        return this.value;
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        // A missing entry reads as 0, the same as the field's initial value.
        this.value = paramPushCommand.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
