/*
 * Message command of type 3 that carries an UnvarnishedMessage as JSON. read builds the message
 * from the stored JSON and copies in the message id that super.read has just loaded.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.model.UnvarnishedMessage;

public final class UnvarnishedMessageCommand extends BaseMessageCommand
{
    public UnvarnishedMessage message;

    public UnvarnishedMessageCommand()
    {
        super(3);
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        super.write(paramPushCommand);
        // message must be set before write, because its JSON is taken here without a null check.
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.message.unpackToJson());
    }

    public final String getJson()
    {
        String str;
        if (this.message == null)
            str = null;
        else
            str = this.message.unpackToJson();
        return str;
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        super.read(paramPushCommand);
        String str1 = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        // An empty or missing JSON string leaves message as it was, and getJson then returns null
        // if no message was ever set.
        if (!TextUtils.isEmpty(str1))
        {
            this.message = new UnvarnishedMessage(str1);
            this.message.setMsgId(getMessageId());
        }
    }

    public final UnvarnishedMessage getMessage()
    {
        return this.message;
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
