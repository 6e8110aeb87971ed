package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.command.AckCommand;
import com.vivo.push.command.ConfigCommand;
import com.vivo.push.command.EmptyCommand;
import com.vivo.push.command.ExtraMapCommand;
import com.vivo.push.command.IntCommand;
import com.vivo.push.command.KeepAliveCommand;
import com.vivo.push.command.LongValueCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.command.PageCommand;
import com.vivo.push.command.PingCommand;
import com.vivo.push.command.RegisterCommand;
import com.vivo.push.command.SimpleValueCommand;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.command.StringCommand;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.command.TagCommand;
import com.vivo.push.command.TagListCommand;
import com.vivo.push.command.TopicListCommand;
import com.vivo.push.command.TopicSubscribeCommand;
import com.vivo.push.command.UnvarnishedMessageCommand;

/** A push command: its type, the package it comes from, and its fields, written to and read from a PushCommand. */
public abstract class Command {
    public static final String KEY_TYPE = "vivo_push_command_type";
    public static final String KEY_PACKAGE = "vivo_push_command_package";

    private final int commandType;
    private String packageName;

    public Command(int commandType) {
        this.commandType = commandType;
    }

    public abstract void write(PushCommand command);

    public abstract void read(PushCommand command);

    public final int getCommandType() {
        return this.commandType;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSpecialCommand() {
        return false;
    }

    public boolean isPreClient() {
        return false;
    }

    /** Puts the type and the package, then the command's own fields. */
    public final void fillCommand(PushCommand command) {
        command.putInt(KEY_TYPE, this.commandType);
        command.putString(KEY_PACKAGE, this.packageName);
        write(command);
    }

    public final void fillIntent(Intent intent) {
        PushCommand command = new PushCommand(this.packageName, intent.getPackage(), new Bundle());
        fillCommand(command);
        intent.putExtras(command.getPayload());
    }

    /**
     * Rebuilds the command that fillIntent put into an Intent; null when the type is unknown. Types 2002-2005 are
     * the app's tag and topic requests on the push service's side, and their results on the app's side.
     */
    public static Command fromIntent(Intent intent, boolean serviceSide) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(KEY_TYPE)) {
            return null;
        }
        String packageName = extras.getString(KEY_PACKAGE);
        Command command = create(extras.getInt(KEY_TYPE), packageName, serviceSide);
        if (command != null) {
            command.setPackageName(packageName);
            command.read(new PushCommand(packageName, intent.getPackage(), extras));
        }
        return command;
    }

    private static Command create(int type, String packageName, boolean serviceSide) {
        switch (type) {
            case 0: return new EmptyCommand();
            case 3: return new UnvarnishedMessageCommand();
            case 4: return new NotificationItemCommand();
            case 5: return new NotificationMessageCommand();
            case 6: return new SimpleValueCommand();
            case 7: return new ConfigCommand();
            case 8: return new TopicListCommand();
            case 9: return new KeepAliveCommand();
            case 12: return new StatusCommand();
            case 20: return new LongValueCommand();
            case 101: return new AckCommand();
            case 2001: return new PingCommand();
            case 2002: case 2003:
                return serviceSide ? new TagListCommand(type == 2002, packageName, null) : new StringListCommand(type);
            case 2004: case 2005:
                return serviceSide ? new TopicSubscribeCommand(type == 2004, packageName, null) : new StringListCommand(type);
            case 2006: case 2007: return new RegisterCommand(type == 2006, packageName);
            case 2008: return new StringCommand();
            case 2011: return new IntCommand();
            case 2012: return new ExtraMapCommand();
            case 2013: return new TagCommand();
            case 2016: return new PageCommand();
            default: return null;
        }
    }
}
