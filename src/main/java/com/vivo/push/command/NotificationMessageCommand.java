/*
 * Command of type 5 that carries a name, a message id, a notification item, an extra string and a
 * byte payload. write stores the item as JSON through NotificationUtils. read restores the fields,
 * rebuilds the item from that JSON, then copies the message id into it.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.Command;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationUtils;

public final class NotificationMessageCommand extends Command
{
    private String extra;
    private byte[] payload;
    private long msgId;
    private String name;
    private InsideNotificationItem notificationItem;

    public NotificationMessageCommand()
    {
        super(5);
    }

    /**
     * Builds a command that is ready for write; extra and payload stay null.
     */
    public NotificationMessageCommand(String paramString, long paramLong, InsideNotificationItem paramInsideNotificationItem)
    {
        super(5);
        this.name = paramString;
        this.msgId = paramLong;
        this.notificationItem = paramInsideNotificationItem;
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.name);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.msgId);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), NotificationUtils.serialize(this.notificationItem));
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.extra);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.payload);
    }

    public final String getName()
    {
        return this.name;
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        // Entries are fetched by key, so the order here need not match write, where the item is
        // stored third.
        this.name = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        this.msgId = paramPushCommand.getLong(StringDecoder._se_v1("").intern(), -1L);
        this.extra = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        this.payload = paramPushCommand.getByteArray(StringDecoder._se_v1("").intern());
        String str1 = paramPushCommand.getString(StringDecoder._se_v1("").intern());
        // An empty or missing JSON string leaves notificationItem unchanged, so a command built
        // with the three-argument constructor keeps its earlier item, and that item still receives
        // the newly read id.
        if (!TextUtils.isEmpty(str1))
            this.notificationItem = NotificationUtils.deserialize(str1);
        if (this.notificationItem != null)
            this.notificationItem.setMsgId(this.msgId);
    }

    public final long getMsgId()
    {
        return this.msgId;
    }

    public final InsideNotificationItem getNotificationItem()
    {
        return this.notificationItem;
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
