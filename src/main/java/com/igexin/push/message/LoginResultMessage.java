package com.igexin.push.message;

import com.igexin.push.connect.message.SessionPacket;

public final class LoginResultMessage extends SessionPacket {
}
