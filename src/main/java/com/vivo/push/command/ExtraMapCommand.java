/*
 * Command with fixed type 2012 that carries a string-to-string map of extras and a long id through
 * a PushCommand. write stores both entries, read restores them, and logExtras and toString format
 * the id for debug output.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.Command;
import com.vivo.push.util.Logger;

import java.util.HashMap;

public final class ExtraMapCommand extends Command
{
    private HashMap<String, String> extras;
    private long id;

    public ExtraMapCommand()
    {
        super(2012);
    }

    public ExtraMapCommand(long paramLong)
    {
        this();
        // Delegates to the no-argument constructor first so type 2012 is set, then records the id.
        this.id = paramLong;
    }

    public final void setExtras(HashMap<String, String> paramHashMap)
    {
        this.extras = paramHashMap;
    }

    @Override
    public final void write(PushCommand paramPushCommand)
    {
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.extras);
        paramPushCommand.put(StringDecoder._se_v1("").intern(), this.id);
    }

    /**
     * Logs a fixed message when no extras are set, otherwise the id followed by a value looked up
     * in the map.
     */
    public final void logExtras()
    {
        HashMap<String, String> localHashMap = this.extras;
        String str1 = StringDecoder._se_v1("").intern();
        String str2;
        if (localHashMap == null)
        {
            str2 = StringDecoder._se_v1("").intern();
        }
        else
        {
            StringBuilder localStringBuilder = new StringBuilder(StringDecoder._se_v1("").intern()).append(this.id).append(StringDecoder._se_v1("").intern());
            String str3 = this.extras.get(StringDecoder._se_v1("").intern());
            // Falls back to a second key when the first one has no value.
            if (TextUtils.isEmpty(str3))
                str3 = this.extras.get(StringDecoder._se_v1("").intern());
            str2 = localStringBuilder.append(str3).toString();
        }
        Logger.d(str1, str2);
    }

    @Override
    public final void read(PushCommand paramPushCommand)
    {
        // The stored serializable is cast to HashMap without checking its type.
        this.extras = (HashMap)paramPushCommand.getSerializable(StringDecoder._se_v1("").intern());
        // Using the current id as the default means an object built with ExtraMapCommand(5L) keeps
        // 5 when the entry is absent.
        this.id = paramPushCommand.getLong(StringDecoder._se_v1("").intern(), this.id);
    }

    @Override
    public final String toString()
    {
        return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.id).append(StringDecoder._se_v1("").intern()).toString();
    }
}
