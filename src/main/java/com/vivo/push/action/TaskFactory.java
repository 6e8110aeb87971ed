package com.vivo.push.action;

import com.vivo.push.Command;
import com.vivo.push.CommandTask;
import com.vivo.push.command.StringListCommand;

/** Picks the task that runs a received command. */
public final class TaskFactory {
    private TaskFactory() {
    }

    /** The app's task for a command from the push service; null for a type that the app does not handle. */
    public static BasePushCommand create(Command command) {
        switch (command.getCommandType()) {
            case 3: return new TransparentMessageTask(command);
            case 4: return new NotificationTask(command);
            case 5: return new ClickActionHandler(command);
            case 20: return new RepealNotifyTask(command);
            case 2001: return new RefreshPushCommand(command);
            case 2016: return new SwitchStatusCommand(command);
            default: return command instanceof StringListCommand ? new TagSyncCommand(command) : null;
        }
    }

    /** The push service's task for a command: switching components, or dispatching it on to its app. */
    public static CommandTask createForService(Command command) {
        return command.getCommandType() == 12 ? new ComponentToggleCommand(command) : new CommandDispatchTask(command);
    }
}
