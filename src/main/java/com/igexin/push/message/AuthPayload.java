package com.igexin.push.message;

import com.igexin.push.connect.message.StatusPacket;

public final class AuthPayload extends StatusPacket {
}
