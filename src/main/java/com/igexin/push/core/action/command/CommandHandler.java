package com.igexin.push.core.action.command;

import org.json.JSONObject;

/** Handles one kind of server command. */
public abstract class CommandHandler {
    public abstract boolean handle(Object packet, JSONObject json);
}
