/*
 * ValueCommand with a caller-chosen type that adds two string lists to the inherited string and
 * int. write and read call the superclass first, then handle the two lists under their own keys.
 * Both lists stay null until read fills them.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;

import java.util.ArrayList;
import java.util.List;

public final class StringListCommand extends ValueCommand
{
    private ArrayList<String> primaryList = null;
    private ArrayList<String> secondaryList = null;

    public StringListCommand(int paramInt)
    {
        super(paramInt);
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        super.write(paramPushCommand);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.primaryList);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.secondaryList);
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this command's state.
     */
    public final ArrayList<String> getPrimaryList()
    {
        return this.primaryList;
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        super.read(paramPushCommand);
        this.primaryList = paramPushCommand.getStringArrayList(StringDecoder._se_v1("").intern());
        this.secondaryList = paramPushCommand.getStringArrayList(StringDecoder._se_v1("").intern());
    }

    public final List<String> getSecondaryList()
    {
        return this.secondaryList;
    }

    @Override
    public final String toString()
    {
        return StringDecoder._se_v1("").intern();
    }
}
