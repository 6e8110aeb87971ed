package com.igexin.push.core.action.command;

import org.json.JSONObject;

/** A handler of one server command; each checks the command's action itself. */
public abstract class CommandHandler {
    public abstract boolean handle(Object packet, JSONObject json);
}
