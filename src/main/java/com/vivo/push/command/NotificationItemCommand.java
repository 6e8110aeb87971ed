/*
 * Message command of type 4 that carries an InsideNotificationItem as a JSON string. write
 * serializes the item through NotificationUtils before storing it. read deserializes the stored
 * JSON and stamps the item with the message id read by the superclass, so super.read has to run
 * first.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationUtils;

public final class NotificationItemCommand extends BaseMessageCommand
{
    public InsideNotificationItem item;
    private String json;

    public NotificationItemCommand()
    {
        super(4);
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        super.write(paramPushCommand);
        // Also caches the JSON, so getItemJson can return it without serializing again.
        this.json = NotificationUtils.serialize(this.item);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.json);
    }

    public final InsideNotificationItem getItem()
    {
        return this.item;
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        super.read(paramPushCommand);
        this.json = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(this.json))
        {
            this.item = NotificationUtils.deserialize(this.json);
            if (this.item != null)
                this.item.setMsgId(getMessageId());
        }
    }

    /**
     * Prefers the cached JSON; if that is empty it serializes the current item, or returns null
     * when there is no item.
     */
    public final String getItemJson()
    {
        if (TextUtils.isEmpty(this.json))
        {
            if (this.item == null)
                return null;
            return NotificationUtils.serialize(this.item);
        }
        return this.json;
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
