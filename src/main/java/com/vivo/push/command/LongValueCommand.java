package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

public final class LongValueCommand extends BaseMessageCommand
{
    private long value = -1L;
    private int extraValue;

    public LongValueCommand()
    {
        super(20);
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        super.write(paramPushCommand);
        long l1 = this.value;
        paramPushCommand.put(StringDecoder._se_v1("").intern(), l1);
        int i = this.extraValue;
        paramPushCommand.put(StringDecoder._se_v1("").intern(), i);
    }

    public final long getValue()
    {
        return this.value;
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        super.read(paramPushCommand);
        long l1 = this.value;
        l1 = paramPushCommand.getLong(StringDecoder._se_v1("").intern(), l1);
        this.value = l1;
        int i = paramPushCommand.getInt(StringDecoder._se_v1("").intern(), 0);
        this.extraValue = i;
    }

    // Returns null while the value is still unset (-1).
    public final String getValueText()
    {
        long l1 = this.value;
        String str;
        if (l1 != -1L)
            str = String.valueOf(l1);
        else
            str = null;
        return str;
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
