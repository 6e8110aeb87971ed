package com.igexin.push.connect.packet;

public interface DataPacket {
}
