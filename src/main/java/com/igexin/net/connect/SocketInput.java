package com.igexin.net.connect;

import com.igexin.common.lib.net.socket.connect.StreamReader;

import java.io.InputStream;

public final class SocketInput extends StreamReader {
    public SocketInput(InputStream stream) {
        super(stream);
    }
}
