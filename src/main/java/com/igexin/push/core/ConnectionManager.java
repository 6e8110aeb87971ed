package com.igexin.push.core;

import com.igexin.push.message.ItemListPacket;

/** The push core's side of the socket connection (com.igexin.net.connect.ConnectionManager). */
public final class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public static void reconnect() {
        com.igexin.net.connect.ConnectionManager.getInstance().onResume();
    }

    // Connects when no socket is open.
    public static void sendHeartbeat() {
        com.igexin.net.connect.ConnectionManager.getInstance().postHeartbeat();
    }

    /** The client's acknowledgement of a login answer: the ids it now holds. */
    public static ItemListPacket buildItemListPacket() {
        ItemListPacket packet = new ItemListPacket();
        packet.id = PushGlobals.sequence;
        packet.timestamp = System.currentTimeMillis();
        packet.text = PushGlobals.sessionId == null ? "" : PushGlobals.sessionId;
        return packet;
    }
}
