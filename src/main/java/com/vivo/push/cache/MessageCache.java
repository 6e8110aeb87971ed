/*
 * Keeps one process-wide list of strings behind a lazily created singleton. Callers get copies of
 * the list, so what they receive cannot change the stored list. The static keys array is filled
 * with decoded strings when the class loads.
 */
package com.vivo.push.cache;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;

public final class MessageCache {
    private static String[] keys = new String[]{
            StringDecoder.decode("")
                    .intern(),
            StringDecoder.decode("")
                    .intern(),
            StringDecoder.decode("")
                    .intern(),
            StringDecoder.decode("")
                    .intern()};
    private ArrayList<String> messages = null;

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance call
         * under the JVM's class-initialization lock.
         */
        private static MessageCache instance = new MessageCache();

        public static MessageCache getInstance() {
            return instance;
        }
    }

    private MessageCache() {
        this.messages = new ArrayList<>();
    }

    public static MessageCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public final ArrayList<String> getMessages() {
        // Returns a shallow copy, so adding to or clearing the result leaves the cached list
        // unchanged.
        return new ArrayList<>(this.messages);
    }

    public final boolean hasMessages() {
        ArrayList<String> list = this.messages;
        // Both a null list and an empty list count as having no messages.
        if (list == null || list.size() == 0) {
            return false;
        }
        return true;
    }
}
