/*
 * Sorts a tag-update command's add and delete lists into a topic group and an alias group by
 * prefix and strips the prefix from each entry. For each group with at least one entry, it stores
 * any additions, reports a result code for the command's string value, and posts a follow-up sync
 * task carrying both lists. The alias prefix is tested first, so an entry matching both prefixes
 * goes to the alias group. Entries matching neither prefix are dropped.
 */
package com.vivo.push.action;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.StringListCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签设置消息处理
 */
final class AliasSyncTask extends BasePushCommand {
    public AliasSyncTask(Command pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(Command pushCommand) {
        StringListCommand tagsMessage = (StringListCommand) pushCommand;
        List<String> setTags = tagsMessage.getPrimaryList();
        List<String> delTags = tagsMessage.getSecondaryList();
        List<String> toAddTopics = new ArrayList<String>();
        List<String> toAddAlias = new ArrayList<String>();
        List<String> toDelTopic = new ArrayList<String>();
        List<String> toDelAlias = new ArrayList<String>();
        int alias = tagsMessage.getIntValue();
        String clearExtra = tagsMessage.getStringValue();
        String topicPrefix = StringDecoder.decode("").intern();
        String aliasPrefix = StringDecoder.decode("").intern();
        // Either list may be null and is then skipped, so a command with neither list posts no
        // task.
        if(setTags !=null) {
            for (String tag : setTags) {
                if (tag.startsWith(aliasPrefix)) {
                    // String.replace removes every occurrence of the prefix, not only the leading
                    // one.
                    toAddAlias.add(tag.replace(aliasPrefix, ""));
                } else if (tag.startsWith(topicPrefix)) {
                    toAddTopics.add(tag.replace(topicPrefix, ""));
                }
            }
        }
        if(delTags != null) {
            for (String tag : delTags) {
                if (tag.startsWith(aliasPrefix)) {
                    toDelAlias.add(tag.replace(aliasPrefix, ""));
                } else if (tag.startsWith(topicPrefix)) {
                    toDelTopic.add(tag.replace(topicPrefix, ""));
                }
            }
        }
        if (toAddTopics.size() > 0 || toDelTopic.size() > 0) {
            if (toAddTopics.size() > 0) {
                PushManager.getInstance().updateFirstPrefixItems(toAddTopics);
            }
            // Any topic deletion overrides the code. For example, one topic removed gives 10000,
            // while additions alone report the command's int value.
            PushManager.getInstance().notifyResult(tagsMessage.getStringValue(), toDelTopic.size() > 0 ? 10000 : alias);
            TaskExecutor.post(new FirstPrefixSyncTask(this,alias,toAddTopics,  toDelTopic,clearExtra));
        }
        if (toAddAlias.size() > 0 || toDelAlias.size() > 0) {
            if (toAddAlias.size() > 0) {
                PushManager.getInstance().updateSecondPrefixItems(toAddAlias);
            }

            // The alias group always reports the int value, whether or not aliases are deleted.
            PushManager.getInstance().notifyResult(tagsMessage.getStringValue(), alias);
            TaskExecutor.post(new SecondPrefixSyncTask(this, alias, toAddAlias, toDelAlias, clearExtra));
        }

    }
}
