/*
 * Base for commands that carry an optional string and an int beside the type passed to Command.
 * Subclasses call write and read on it first, then add their own entries to the same PushCommand.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushCommand;

public class ValueCommand extends Command
{
    private String stringValue = null;
    private int intValue = 0;

    public ValueCommand(int paramInt)
    {
        super(paramInt);
    }

    @Override
    public void write(PushCommand paramPushCommand)
    {
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.stringValue);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.intValue);
    }

    @Override
    public void read(PushCommand paramPushCommand)
    {
        this.stringValue = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        // Using the current field as the default keeps 0 when the int entry is absent, or keeps
        // the previous value if read runs again.
        this.intValue = paramPushCommand.getInt(StringDecoder._se_v1("").intern(), this.intValue);
    }

    public final String getStringValue()
    {
        return this.stringValue;
    }

    public final int getIntValue()
    {
        return this.intValue;
    }

    @Override
    public String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
