package com.igexin.net.connect;

import com.igexin.common.lib.net.socket.connect.StreamWriter;

import java.io.OutputStream;

public final class SocketOutput extends StreamWriter {
    public SocketOutput(OutputStream out) {
        super(out);
    }
}
