package com.igexin.common.lib.net.socket.connect;

import java.io.OutputStream;

public class StreamWriter {
    public OutputStream out;

    public StreamWriter(OutputStream out) {
        this.out = out;
    }
}
