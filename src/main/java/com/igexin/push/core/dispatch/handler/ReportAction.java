package com.igexin.push.core.dispatch.handler;

import com.igexin.common.lib.log.Logger2;
import com.igexin.push.core.action.command.BindAliasHandler;
import com.igexin.push.core.action.command.CommandHandler;
import com.igexin.push.core.action.command.FeedbackBroadcastHandler;
import com.igexin.push.core.action.command.InitResultHandler;
import com.igexin.push.core.action.command.UnbindAliasHandler;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.message.ActionPayload;

import org.json.JSONObject;

/** Type 37: a server command, offered to the command handlers. */
public final class ReportAction extends BaseAction {
    private final CommandHandler[] handlers = {new BindAliasHandler(), new UnbindAliasHandler(),
            new FeedbackBroadcastHandler(), new InitResultHandler()};

    @Override
    public final boolean onEvent(Object obj) {
        if (obj instanceof ActionPayload) {
            try {
                JSONObject json = new JSONObject(((ActionPayload) obj).json);
                for (CommandHandler handler : handlers) {
                    handler.handle(obj, json);
                }
            } catch (Exception e) {
                Logger2.log(e.toString());
            }
        }
        return true;
    }
}
