/*
 * Base class for the push packet bodies. It holds the packet type, header size and option byte,
 * and requires subclasses to fill fields from bytes with parse and turn them back into bytes with
 * encode. Its two static helpers map between charset names and the small codes that subclasses
 * pack into the low six bits of a flag byte; the names go straight to String decoding and
 * getBytes.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.base.core.model.BaseMessage;

public abstract class PushPacket extends BaseMessage {
    public static final int TYPE_CODE_1 = 1;

    public static final int TYPE_CODE_2 = 2;

    public static final int TYPE_CODE_25 = 25;

    public static final int TYPE_CODE_26 = 26;

    public static final int TYPE_CODE_27 = 27;

    public static final int TYPE_CODE_33 = 33;

    public static final int TYPE_CODE_16 = 16;

    public static final int TYPE_CODE_17 = 17;

    /**
     * Both top flag bits set; subclasses keep the payload as raw bytes only for this exact value.
     */
    public static final int FLAG_BINARY = 192;

    /**
     * Default option byte; HeartbeatPacket ORs 0x10 onto it.
     */
    public byte options = (byte) 0x0B;

    public int type;

    /**
     * Subclasses set 20 or 4 here, and ActionPacket adds the high bit for large packets.
     */
    public byte headerSize;

    /**
     * Names are compared in a fixed order and the first match wins; an unmatched name yields
     * TYPE_CODE_1. typeName must be non-null because equals is called on it.
     */
    public static int toTypeCode(String typeName) {
        if (typeName.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_CODE_1;
        } else if (typeName.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_CODE_2;
        } else if (typeName.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_CODE_16;
        } else if (typeName.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_CODE_17;
        } else if (typeName.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_CODE_25;
        } else if (typeName.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_CODE_26;
        } else if (typeName.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_CODE_27;
        } else if (typeName.equals(StringDecoder._se_v1("").intern())) {
            return TYPE_CODE_33;
        }
        return TYPE_CODE_1;
    }

    // the low six bits of the byte carry the type code; unknown codes keep the default name
    public static String toTypeName(byte typeCode) {
        String typeName = StringDecoder._se_v1("").intern();
        // Masking with 0x3F drops the two flag bits, so a byte such as 0xD9 (192 | 25) still
        // selects case 25.
        switch (typeCode & 0x3F) {
            case TYPE_CODE_2:
                typeName = StringDecoder._se_v1("").intern();
                break;
            case TYPE_CODE_16:
                typeName = StringDecoder._se_v1("").intern();
                break;
            case TYPE_CODE_17:
                typeName = StringDecoder._se_v1("").intern();
                break;
            case TYPE_CODE_25:
                typeName = StringDecoder._se_v1("").intern();
                break;
            case TYPE_CODE_26:
                typeName = StringDecoder._se_v1("").intern();
                break;
            case TYPE_CODE_27:
                typeName = StringDecoder._se_v1("").intern();
                break;
            case TYPE_CODE_33:
                typeName = StringDecoder._se_v1("").intern();
                break;
        }
        return typeName;
    }

    public abstract void parse(byte[] payload);

    public abstract byte[] encode();

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public void clear() {
    }
}
