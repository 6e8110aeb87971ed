package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

public abstract class BaseMessageCommand extends ValueCommand
{
    private String content;
    private long messageId;

    public BaseMessageCommand(int paramInt)
    {
        super(paramInt);
    }

    @Override
    public void write(PushCommand paramPushCommand)
    {
        super.write(paramPushCommand);
        String str = this.content;
        paramPushCommand.put(StringDecoder._se_v1("").intern(), str);
        long l1 = this.messageId;
        paramPushCommand.put(StringDecoder._se_v1("").intern(), l1);
    }

    @Override
    public void read(PushCommand paramPushCommand)
    {
        super.read(paramPushCommand);
        String str = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        this.content = str;
        long l1 = paramPushCommand.getLong(StringDecoder._se_v1("").intern(), -1L);
        this.messageId = l1;
    }

    public final long getMessageId()
    {
        return this.messageId;
    }

    public final String getContent()
    {
        return this.content;
    }
}
