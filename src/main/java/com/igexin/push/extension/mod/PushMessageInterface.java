package com.igexin.push.extension.mod;

import org.json.JSONObject;

/** An action of a push task: parsed from the task's JSON, then run. */
public interface PushMessageInterface {
    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action);

    boolean executeAction(PushTaskBean task, BaseActionBean action);

    enum ActionPrepareState {
        success, wait, stop
    }
}
