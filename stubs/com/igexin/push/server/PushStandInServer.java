package com.igexin.push.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the push server (outside the app), on this machine. It speaks the frames that
 * FrameCodec reads and writes (magic 0x73EA68FB, command 7, unsigned, unencrypted bodies):
 * the first ping (type 0) of a connection is the client's login, answered with the login
 * answer (type 9: sequence, task id, client id, session id) and the session result (type 20);
 * later pings are answered with a ping. push() sends a push message (type 26) to every client.
 */
public final class PushStandInServer {
    public static final int MAGIC = 0x73EA68FB;
    private final ServerSocket serverSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    private final AtomicInteger serial = new AtomicInteger(0);
    public final AtomicInteger connections = new AtomicInteger(0);
    /** Types of the frames the clients sent, in order. */
    public final BlockingQueue<Integer> received = new LinkedBlockingQueue<Integer>();
    public final long sequence;

    public PushStandInServer(long sequence) throws IOException {
        this.sequence = sequence;
        serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "push-standin");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The address for SDKUrlConfig: scheme://host:port. */
    public String getAddress() {
        return "tcp://127.0.0.1:" + serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                connections.incrementAndGet();
                Thread reader = new Thread(() -> serve(socket), "push-standin-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        boolean loggedIn = false;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                if (in.readInt() != MAGIC) {
                    break;
                }
                in.readUnsignedByte();
                in.readUnsignedByte();
                in.readUnsignedByte();
                int bodyFlag = in.readUnsignedByte();
                in.skipBytes(in.readUnsignedByte());
                in.readUnsignedByte();
                in.skipBytes(in.readUnsignedByte());
                int type = 0;
                if (bodyFlag != 0) {
                    in.readInt();
                    in.readInt();
                    int length = in.readUnsignedShort();
                    type = in.readUnsignedByte();
                    in.skipBytes(length);
                }
                received.add(type);
                if (type == 0 && !loggedIn) {
                    loggedIn = true;
                    send(socket, 9, loginAnswer());
                    send(socket, 20, new byte[]{1});
                } else if (type == 0) {
                    send(socket, 0, null);
                }
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(socket);
            close(socket);
        }
    }

    private byte[] loginAnswer() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(sequence);
        for (String text : new String[]{"task-login", "cid-" + sequence, "session-" + sequence}) {
            byte[] value = text.getBytes(StandardCharsets.UTF_8);
            out.writeByte(value.length);
            out.write(value);
        }
        return bytes.toByteArray();
    }

    /** Body of a push message with a binary payload, as NotifyPacket parses it. */
    public static byte[] pushMessage(byte[] payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeByte(192);
        out.writeLong(System.currentTimeMillis());
        out.writeByte(0);
        int groups = 1;
        for (int rest = payload.length >>> 7; rest != 0; rest >>>= 7) {
            groups++;
        }
        for (int i = groups - 1; i >= 0; i--) {
            out.writeByte(((payload.length >>> (7 * i)) & 0x7F) | (i == 0 ? 0 : 0x80));
        }
        out.write(payload);
        out.writeByte(0);
        out.writeByte(0);
        return bytes.toByteArray();
    }

    public void push(byte[] payload) throws IOException {
        for (Socket socket : clients) {
            send(socket, 26, pushMessage(payload));
        }
    }

    /** Closes every client connection, as a server restart does. */
    public void dropConnections() {
        for (Socket socket : clients) {
            close(socket);
        }
    }

    private synchronized void send(Socket socket, int type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(MAGIC);
        out.writeByte(11);
        out.writeByte(7);
        out.writeByte(0);
        out.writeByte(type == 0 ? 0 : 1);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        if (type != 0) {
            out.writeInt(serial.incrementAndGet());
            out.writeInt((int) (System.currentTimeMillis() / 1000));
            out.writeShort(body.length);
            out.writeByte(type);
            out.write(body);
        }
        OutputStream stream = socket.getOutputStream();
        stream.write(bytes.toByteArray());
        stream.flush();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public void stop() {
        dropConnections();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }
}
