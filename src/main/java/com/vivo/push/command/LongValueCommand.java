/*
 * Message command of type 20 that adds a long value and an int to BaseMessageCommand's fields. The
 * value starts at -1, which getValueText treats as unset.
 */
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
        // Superclass entries go first, so the base fields and message id are written before this
        // class's two entries.
        super.write(paramPushCommand);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.value);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.extraValue);
    }

    public final long getValue()
    {
        return this.value;
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        super.read(paramPushCommand);
        // Defaulting to the current value keeps -1 when the entry is absent, while the int falls
        // back to 0.
        this.value = paramPushCommand.getLong(StringDecoder._se_v1("").intern(), this.value);
        this.extraValue = paramPushCommand.getInt(StringDecoder._se_v1("").intern(), 0);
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
