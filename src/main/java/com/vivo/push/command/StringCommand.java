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
        String str = this.text;
        paramPushCommand.put(StringDecoder._se_v1("").intern(), str);
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        String str = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        this.text = str;
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
