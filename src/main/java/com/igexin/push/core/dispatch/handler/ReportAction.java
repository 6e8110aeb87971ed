package com.igexin.push.core.dispatch.handler;

import com.igexin.push.core.action.command.BindAliasHandler;
import com.igexin.push.core.action.command.CommandHandler;
import com.igexin.push.core.action.command.FeedbackBroadcastHandler;
import com.igexin.push.core.action.command.InitResultHandler;
import com.igexin.push.core.action.command.UnbindAliasHandler;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.message.ActionPayload;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Type 37, a server command: its JSON goes to the command handler registered for its action. */
public final class ReportAction extends BaseAction {
    public static final String KEY_ACTION = "action";
    private final Map<String, CommandHandler> handlers = new HashMap<String, CommandHandler>();

    public ReportAction() {
        handlers.put("bind_alias_result", new BindAliasHandler());
        handlers.put("unbind_alias_result", new UnbindAliasHandler());
        handlers.put("feedback", new FeedbackBroadcastHandler());
        handlers.put("init_result", new InitResultHandler());
    }

    @Override
    public boolean onEvent(Object obj) {
        if (!(obj instanceof ActionPayload)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(((ActionPayload) obj).json);
            CommandHandler handler = handlers.get(json.optString(KEY_ACTION));
            if (handler != null) {
                return handler.handle(obj, json);
            }
        } catch (Exception ignored) {
        }
        return true;
    }
}
