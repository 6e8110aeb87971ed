/*
 * Splits the alias and topic lists of a StringListCommand into two groups by leading prefix and
 * strips that prefix from each entry. For each group that is not empty, it updates the
 * PushManager's stored items, reports a result code and posts a background sync task. The
 * first-prefix group is handled before the second, so when both groups have entries notifyResult
 * runs twice with the same string value.
 */
package com.vivo.push.action;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.Command;

import java.util.ArrayList;
import java.util.List;

final class TagSyncCommand extends BasePushCommand {
    public TagSyncCommand(Command command) {
        super(command);
    }

    @Override
    public final void execute(Command command) {
        // The cast is unchecked; a command of any other type throws ClassCastException.
        StringListCommand tagsMessage = (StringListCommand) command;
        List<String> aliases = tagsMessage.getPrimaryList();
        List<String> topics = tagsMessage.getSecondaryList();
        ArrayList<String> firstPrefixAliases = new ArrayList();
        ArrayList<String> secondPrefixAliases = new ArrayList();
        ArrayList<String> firstPrefixTopics = new ArrayList();
        ArrayList<String> secondPrefixTopics = new ArrayList();
        int intValue = tagsMessage.getIntValue();
        String stringValue = tagsMessage.getStringValue();
        String firstPrefix = StringDecoder.decode("").intern();
        String secondPrefix = StringDecoder.decode("").intern();
        // Split both lists by prefix, stripping the prefix from each entry
        if (aliases != null) {
            for (String item : aliases) {
                // The second prefix is tested first, so an entry starting with both prefixes lands
                // only in the second group, and entries with neither prefix are dropped. replace
                // removes every occurrence of the prefix, not only the leading one.
                if (item.startsWith(secondPrefix)) {
                    secondPrefixAliases.add(item.replace(secondPrefix, ""));
                } else if (item.startsWith(firstPrefix)) {
                    firstPrefixAliases.add(item.replace(firstPrefix, ""));
                }
            }
        }
        if (topics != null) {
            for (String item : topics) {
                if (item.startsWith(secondPrefix)) {
                    secondPrefixTopics.add(item.replace(secondPrefix, ""));
                } else if (item.startsWith(firstPrefix)) {
                    firstPrefixTopics.add(item.replace(firstPrefix, ""));
                }
            }
        }
        if (firstPrefixAliases.size() > 0 || firstPrefixTopics.size() > 0) {
            if (firstPrefixAliases.size() > 0) {
                // Only aliases update the stored items; topics reach only the sync task.
                PushManager.getInstance().updateFirstPrefixItems(firstPrefixAliases);
            }
            // The result code is 10000 whenever first-prefix topics exist, and otherwise the
            // command's own int value; e.g. one topic with an int value of 0 reports 10000.
            PushManager.getInstance().notifyResult(tagsMessage.getStringValue(), firstPrefixTopics.size() > 0 ? 10000 : intValue);
            // The lists built here go to the task, and this method does not touch them again after
            // posting.
            TaskExecutor.post(new FirstPrefixSyncTask(this, intValue, firstPrefixAliases, firstPrefixTopics, stringValue));
        }
        if (secondPrefixAliases.size() > 0 || secondPrefixTopics.size() > 0) {
            if (secondPrefixAliases.size() > 0) {
                PushManager.getInstance().updateSecondPrefixItems(secondPrefixAliases);
            }
            PushManager.getInstance().notifyResult(tagsMessage.getStringValue(), intValue);
            TaskExecutor.post(new SecondPrefixSyncTask(this, intValue, secondPrefixAliases, secondPrefixTopics, stringValue));
        }
    }
}
