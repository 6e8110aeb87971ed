/*
 * Command of type 2008 that carries one string under a single key, either passed to the
 * constructor or filled in by read. The no-argument constructor leaves the string null until read
 * runs.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.Command;

public final class StringCommand extends Command
{
    private String text;

    public StringCommand()
    {
        super(2008);
    }

    public StringCommand(String paramString)
    {
        super(2008);
        this.text = paramString;
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.text);
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        this.text = paramPushCommand.getString(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
