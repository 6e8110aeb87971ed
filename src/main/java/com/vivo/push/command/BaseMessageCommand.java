/*
 * Adds a content string and a message id to the string and int that ValueCommand serializes, so
 * the message commands that extend it share both fields. write and read first delegate to the
 * superclass, then handle these two extra entries.
 */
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
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.content);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.messageId);
    }

    @Override
    public void read(PushCommand paramPushCommand)
    {
        super.read(paramPushCommand);
        this.content = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        // A missing id entry reads back as -1.
        this.messageId = paramPushCommand.getLong(StringDecoder._se_v1("").intern(), -1L);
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
