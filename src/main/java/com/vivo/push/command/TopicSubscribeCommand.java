/*
 * BaseCommand that carries a list of topics, with its type picked by the boolean: true gives 2004
 * and false gives 2005. The string argument goes to BaseCommand unchanged, and the topic list is
 * written and read after the superclass entries.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

import java.util.ArrayList;

public final class TopicSubscribeCommand extends BaseCommand
{
    private ArrayList<String> topicList;

    public TopicSubscribeCommand(boolean paramBoolean, String paramString, ArrayList<String> paramArrayList)
    {
        super(paramBoolean ? 2004 : 2005, paramString);
        this.topicList = paramArrayList;
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        super.write(paramPushCommand);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.topicList);
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        super.read(paramPushCommand);
        this.topicList = paramPushCommand.getStringArrayList(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
