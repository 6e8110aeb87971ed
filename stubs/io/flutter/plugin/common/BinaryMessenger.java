// Stand-in for the Flutter embedding: the channel between Dart and the platform. Messages are
// carried as objects rather than as encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    /** Sends a message to the handler of the other side. */
    void send(String channel, Object message, BinaryReply callback);

    /** Handles the messages that the other side sends on the channel; null removes the handler. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
