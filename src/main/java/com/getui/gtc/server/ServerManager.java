package com.getui.gtc.server;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server lists by group, with a current server each. A failed server moves the group on to the next one;
 * a server that answered becomes the current one. The setting "gtc.servers" (a system property,
 * comma-separated URLs) puts servers in front of every group, e.g. a server on this machine.
 */
public final class ServerManager {
    public static final String SETTING_SERVERS = "gtc.servers";
    private static final Map<String, List<String>> buildIn = new HashMap<>();
    private static final Map<String, List<String>> servers = new HashMap<>();
    private static final Map<String, Integer> current = new HashMap<>();

    private ServerManager() {
    }

    public static synchronized void addBuildInServerMap(Map<String, List<String>> map) {
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> list = buildIn.get(entry.getKey());
            if (list == null) {
                list = new ArrayList<>();
                buildIn.put(entry.getKey(), list);
            }
            for (String server : entry.getValue()) {
                if (!TextUtils.isEmpty(server) && !list.contains(server)) {
                    list.add(server);
                }
            }
        }
        updateConfigServerMap();
    }

    /** Rebuilds each group's list: the servers of the setting first, then the built-in ones. */
    public static synchronized void updateConfigServerMap() {
        String setting = System.getProperty(SETTING_SERVERS);
        List<String> configured = TextUtils.isEmpty(setting) ? new ArrayList<String>() : Arrays.asList(setting.split(","));
        servers.clear();
        for (Map.Entry<String, List<String>> entry : buildIn.entrySet()) {
            List<String> list = new ArrayList<>(configured);
            for (String server : entry.getValue()) {
                if (!list.contains(server)) {
                    list.add(server);
                }
            }
            servers.put(entry.getKey(), list);
        }
        current.clear();
    }

    public static synchronized String getServer(String group) {
        List<String> list = servers.get(group);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Integer index = current.get(group);
        return list.get(index == null ? 0 : index);
    }

    public static synchronized void confirmServer(String group, String host) {
        List<String> list = servers.get(group);
        if (list != null && list.contains(host)) {
            current.put(group, list.indexOf(host));
        }
    }

    /** Moves the group past the failed server; false when no server is left (the group starts over). */
    public static synchronized boolean switchServer(String group, String failedHost) {
        List<String> list = servers.get(group);
        if (list == null) {
            return false;
        }
        int next = list.indexOf(failedHost) + 1;
        if (next <= 0 || next >= list.size()) {
            current.put(group, 0);
            return false;
        }
        current.put(group, next);
        return true;
    }
}
