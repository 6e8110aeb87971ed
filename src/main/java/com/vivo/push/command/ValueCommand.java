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
        String str = this.stringValue;
        paramPushCommand.put(StringDecoder._se_v1("").intern(), str);
        int i = this.intValue;
        paramPushCommand.put(StringDecoder._se_v1("").intern(), i);
    }

    @Override
    public void read(PushCommand paramPushCommand)
    {
        String str = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        this.stringValue = str;
        int i = this.intValue;
        int j = paramPushCommand.getInt(StringDecoder._se_v1("").intern(), i);
        this.intValue = j;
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
