/*
 * Converts between outgoing Packet objects and the byte frames of the push connection, as one link
 * of a ChainLink chain. apply encodes: buildHeader fills a PacketHeader with counter, timestamp
 * and signature, the body may be compressed and encrypted, and the frame is laid out as magic,
 * header bytes, auxiliary key, options, signature, then an 11-byte preamble and the body.
 * transform decodes from a StreamReader: decodePacket checks the 8-byte lead, then sends command 7
 * to decodeDataPacket and handles command 1 inline. Decoding keeps state across calls: cipherKey,
 * taken from a command 1 frame, and the static lastSerial, which data frames must keep raising.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.crypto.Rc4Cipher;
import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.ByteUtils;
import com.igexin.base.core.stream.ChainLink;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.common.lib.net.socket.connect.StreamReader;
import com.igexin.base.util.KeyUtils;
import com.igexin.push.helper.SecurityHelper;
import com.igexin.push.message.Packet;
import com.igexin.push.net.message.PacketHeader;

import java.io.IOException;
import java.util.Arrays;

public class FrameCodec extends ChainLink {


    /**
     * Key bytes taken from a command 1 frame with encrypt type 48; they stay on this instance and
     * pass through KeyUtils.deriveKey for later command 1 bodies, with the executor's default key
     * used while this is null.
     */
    private byte[] cipherKey;

    /**
     * Returns null for input that is not a Packet, and also when encrypt mode 48 or any mode
     * besides 0, 16 or 32 is asked for.
     */
    @Override
    public final Object apply(Object obj) {
        byte[] bytes = null;
        if (obj instanceof Packet) {
            Packet packet = (Packet) obj;
            PacketHeader header = buildHeader(packet);
            // Only packets with both a type and a body are compressed or encrypted; buildHeader
            // has already signed the plain body, so the signature covers the body before these
            // steps.
            if (packet.type > 0 && packet.length > 0) {
                // Compression is chosen when the 0xC0 bits of the compress type equal 0x80.
                if ((header.compressType & 0xC0) == 128) {
                    packet.setBody(ByteUtils.compress(packet.body));
                }
                // Mode 16 keys the cipher with a digest of the timestamp's four bytes, which the
                // receiver rebuilds from the timestamp field; options bit 0x10 skips the
                // encryption while keeping the mode.
                if ((header.encryptType & 0x30) == 16) {
                    byte[] key = SecurityHelper.digestBytes(ByteUtils.intToBytes(header.timestamp));
                    if ((header.options & 0x10) != 16) {
                        packet.setBody(SecurityHelper.encryptWithKey(packet.body, key));
                    }
                } else if ((header.encryptType & 0x30) != 0) {
                    // Mode 48 is refused on send, while mode 32 only logs and sends the body
                    // unchanged.
                    if ((header.encryptType & 0x30) == 48) {
                        PushLog.log(EMPTY + StringDecoder._se_v1("").intern());
                        return null;
                    }
                    if ((header.encryptType & 0x30) != 32) {
                        PushLog.log(EMPTY + StringDecoder._se_v1("").intern() + (header.encryptType & 0x30)
                                + StringDecoder._se_v1("").intern());
                        return null;
                    }
                    PushLog.log(EMPTY + StringDecoder._se_v1("").intern());
                }
            }

            // Size is header.length (11 plus auxiliary key plus signature) plus, for typed
            // packets, the body and its 11-byte preamble. Example: a 4-byte auxiliary key, 20-byte
            // signature and 100-byte body give 35 + 111 = 146 bytes.
            bytes = new byte[header.length + (packet.type > 0 ? packet.length + 11 : 0)];
            int offset = 0;
            // Each frame starts with this fixed four-byte magic, which decodePacket checks before
            // reading anything else.
            offset += ByteUtils.writeInt(1944742139, bytes, offset);
            bytes[offset++] = (byte) header.length;
            bytes[offset++] = (byte) header.command;
            // Merges the compress, encrypt and low bits into one flags byte and also stores the
            // result back on the header.
            bytes[offset++] = (byte) (header.flags |= (header.compressType | header.encryptType | header.lowFlags));
            bytes[offset++] = (byte) header.bodyFlag;
            byte[] auxKey = SecurityHelper.getAuxiliaryKey();
            // The auxiliary key is preceded by a single length byte.
            bytes[offset++] = (byte) auxKey.length;
            offset += ByteUtils.copy(auxKey, 0, bytes, offset, auxKey.length);
            bytes[offset++] = (byte) (header.options |= (header.primaryOption | header.secondaryOption
                    | header.tertiaryOption | header.extraOption));
            // A signature is written only when there is a body; otherwise a zero length byte keeps
            // the layout the same.
            if (packet.length > 0) {
                bytes[offset++] = (byte) (header.signatureLength);
                offset += ByteUtils.copy(header.signature, 0, bytes, offset, header.signatureLength);
            } else {
                bytes[offset++] = (byte) 0;
            }
            // Preamble and body are written only for typed packets, matching the size computed
            // above.
            if (packet.type > 0) {
                offset += ByteUtils.writeInt(header.counter, bytes, offset);
                offset += ByteUtils.writeInt(header.timestamp, bytes, offset);
                offset += ByteUtils.writeShort(packet.length, bytes, offset);
                bytes[offset++] = (byte) packet.type;
                if (packet.length > 0) {
                    ByteUtils.copy(packet.body, 0, bytes, offset, packet.length);
                }
            }
        }
        return bytes;
    }

    /**
     * Any throwable from decoding, checked or not, is rethrown as is through sneakyThrow; input
     * that is not a StreamReader reaches decodePacket as null and yields null.
     */
    @Override
    public final Object transform(Object obj) throws IOException {
        try {
            return decodePacket(obj instanceof StreamReader ? (StreamReader) obj : null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the default codec: a PacketCodec is constructed around this FrameCodec, its reference
     * is not kept here, and the FrameCodec is returned.
     */
    public static ChainLink defaultKind() {
        FrameCodec frameCodec = new FrameCodec(StringDecoder._se_v1("").intern());
        new PacketCodec(StringDecoder._se_v1("").intern(), frameCodec);
        return frameCodec;
    }

    private FrameCodec(String str) {
        super(str, (byte) 0);
    }

    /**
     * Highest serial accepted from a data frame, shared by every FrameCodec because it is static;
     * starting at -1 means the first serial must be zero or more.
     */
    public static int lastSerial = -1;

    /**
     * A wrong magic returns null without logging, leaving the rest of that frame unread on the
     * stream.
     */
    private Object decodePacket(StreamReader reader) throws Exception {
        if (reader == null) {
            PushLog.log(EMPTY + StringDecoder._se_v1("").intern());
            return null;
        }

        byte[] ensure = ensure(reader, 8);
        int magic = ByteUtils.readInt(ensure, 0);
        if (magic != 1944742139) {
            return null;
        }

        PacketHeader header = new PacketHeader();
        header.length = ensure[4] & 0xFF;
        header.command = ensure[5] & 0xFF;
        // setFlags splits the flags byte into the compress and encrypt fields that the later
        // checks test.
        header.setFlags(ensure[6]);
        header.bodyFlag = ensure[7] & 0xFF;

        if (header.command == 7) {
            return decodeDataPacket(reader, header);
        } else {
            if (header.command != 1) {
                PushLog.log(EMPTY + StringDecoder._se_v1("").intern() + header.command
                        + StringDecoder._se_v1("").intern());
                return null;
            }
            // In a command 1 frame, mode 48 carries a one-byte length and that many key bytes,
            // which replace cipherKey.
            if (header.encryptType == 48) {
                byte len = (byte) readUnsigned(reader, 1);
                if (len > 0) {
                    cipherKey = ensure(reader, len);
                }
            }

            // A zero body flag ends the frame with an empty packet of type 0.
            if (header.bodyFlag == 0) {
                Packet packet = new Packet();
                packet.command = header.command;
                packet.type = 0;
                return packet;
            }

            // The control preamble is three bytes, a short length and a type byte; a type other
            // than 26 returns null after the preamble but before the body is read.
            byte[] body = ensure(reader, 3);
            short bodyLength = ByteUtils.readShort(body, 0);
            int type = body[2] & 0XFF;
            Packet packet = new Packet();
            packet.length = bodyLength;
            packet.type = (byte) type;
            packet.command = header.command;
            if (type != 26) {
                return null;
            }

            if (bodyLength > 0) {
                byte[] packageData = ensure(reader, bodyLength);
                if (header.encryptType == 48) {
                    // The body is run through RC4 with the key derived from cipherKey, or the
                    // executor's default key when none has arrived yet.
                    byte[] key = cipherKey != null ? KeyUtils.deriveKey(cipherKey) : TaskExecutor.getInstance().defaultKey;
                    packageData = Rc4Cipher.rc4Crypt(packageData, key);
                }

                // compressType is compared as a signed value, so -128 is the 0x80 bit that apply
                // sets; any other nonzero value drops the packet.
                switch (header.compressType) {
                    case -128:
                        packageData = ByteUtils.decompress(packageData);
                        break;
                    case 0:
                        break;
                    default:
                        return null;
                }
                packet.setBody(packageData);
            }
            return packet;
        }

    }

    /**
     * Reads the rest of a command 7 packet: the signature, the serial check against
     * {@link #lastSerial}, then the decrypted and decompressed body.
     */
    private static Object decodeDataPacket(StreamReader reader, PacketHeader header) throws Exception {
        // Mode 48 is rejected for data frames before any further bytes are read.
        if (header.encryptType == 48) {
            return null;
        }
        // The auxiliary key field is read and discarded so the following fields line up.
        byte len = (byte) readUnsigned(reader, 1);
        if (len > 0) {
            ensure(reader, len);
        }
        header.options = (byte) readUnsigned(reader, 1);

        byte signLen = (byte) readUnsigned(reader, 1);
        header.signatureLength = signLen;
        if (signLen > 0) {
            header.signature = ensure(reader, signLen);
        }
        if (header.bodyFlag == 0) {
            Packet packet = new Packet();
            packet.command = header.command;
            packet.type = 0;
            return packet;
        }

        // The 11-byte preamble mirrors apply: serial, timestamp, body length and type.
        byte[] body = ensure(reader, 11);
        int serial = ByteUtils.readInt(body, 0);
        // A serial not above the last accepted one resets lastSerial to -1 and throws, so the next
        // frame with any serial of zero or more passes. Example: after serial 5, a frame with 5 or
        // 3 throws, and a following frame with 0 is accepted.
        if (serial <= lastSerial) {
            lastSerial = -1;
            throw new Exception(StringDecoder._se_v1("").intern());
        }

        // The serial is recorded before the body is checked, so a frame later rejected for its
        // signature still advances it.
        lastSerial = serial;
        int timestamp = ByteUtils.readInt(body, 4);
        short packetLen = ByteUtils.readShort(body, 8);
        int type = body[10] & 0xFF;
        Packet packet = new Packet();
        packet.length = packetLen;
        packet.type = (byte) type;
        packet.command = header.command;
        packet.encryptType = header.encryptType;

        // With a zero body length no signature comparison is made.
        if (packetLen > 0) {
            byte[] packetData = ensure(reader, packetLen);
            // Mode 16 rebuilds the send-side key from the timestamp digest; mode 32 is accepted
            // only for type 26 and hands the raw timestamp bytes to SecurityHelper.decrypt.
            switch (header.encryptType) {
                case 16:
                    packetData = SecurityHelper.decryptWithKey(packetData,
                            SecurityHelper.digestBytes(ByteUtils.intToBytes(timestamp)));
                    break;
                case 32:
                    if (type != 26) {
                        return null;
                    }
                    packetData = SecurityHelper.decrypt(packetData, ByteUtils.intToBytes(timestamp));
                    break;
                case 0:
                    break;
                default:
                    return null;
            }

            switch (header.compressType) {
                case -128:
                    packetData = ByteUtils.decompress(packetData);
                    break;

                case 0:
                    break;

                default:
                    return null;
            }
            packet.setBody(packetData);
            // The signature is recomputed from the decoded body with the frame's serial and
            // timestamp, the same inputs buildHeader signs, and must match byte for byte.
            byte[] testBuffer = SecurityHelper.buildPacket(packet, serial, timestamp);
            if (!Arrays.equals(header.signature, testBuffer)) {
                PushLog.log(EMPTY + StringDecoder._se_v1("").intern());
                return null;
            }
        } else if (packetLen < 0) {
            PushLog.log(EMPTY + StringDecoder._se_v1("").intern());
            return null;
        }

        return packet;
    }

    /**
     * Reads the rest of a command 1 packet, storing a sent RC4 key for later bodies.
     */
    private Object decodeControlPacket(StreamReader reader, PacketHeader header) throws IOException {
        if (header.encryptType == 48) {
            byte len = (byte) readUnsigned(reader, 1);
            if (len > 0) {
                cipherKey = ensure(reader, len);
            }
        }

        if (header.bodyFlag == 0) {
            Packet packet = new Packet();
            packet.command = header.command;
            packet.type = 0;
            return packet;
        }

        byte[] body = ensure(reader, 3);
        short bodyLength = ByteUtils.readShort(body, 0);
        int type = body[2] & 0XFF;
        Packet packet = new Packet();
        packet.length = bodyLength;
        packet.type = (byte) type;
        packet.command = header.command;
        if (type != 26) {
            return null;
        }

        if (bodyLength > 0) {
            byte[] packageData = ensure(reader, bodyLength);
            if (header.encryptType == 48) {
                byte[] key = cipherKey != null ? KeyUtils.deriveKey(cipherKey) : TaskExecutor.getInstance().defaultKey;
                packageData = Rc4Cipher.rc4Crypt(packageData, key);
            }

            switch (header.compressType) {
                case -128:
                    packageData = ByteUtils.decompress(packageData);
                    break;
                case 0:
                    break;
                default:
                    return null;
            }
            packet.setBody(packageData);
        }
        return packet;
    }

    /**
     * Fixes command 7 and a base length of 11, then adds the auxiliary key and, only for a packet
     * with a body, draws a counter and a timestamp in whole seconds and adds the signature built
     * from them.
     */
    private static PacketHeader buildHeader(Packet packet) {
        PacketHeader header = new PacketHeader();
        header.magic = 1944742139;
        header.setFlags(packet.flags);
        header.bodyFlag = packet.type > 0 ? 1 : 0;
        header.command = 7;
        header.length = 11;
        header.options = packet.options;
        byte[] auxKey = SecurityHelper.getAuxiliaryKey();
        header.length += auxKey.length;
        if (packet.length > 0) {
            header.counter = SecurityHelper.nextCounter();
            header.timestamp = (int) (System.currentTimeMillis() / 1000);
            header.signature = SecurityHelper.buildPacket(packet, header.counter, header.timestamp);
            header.signatureLength = header.signature.length;
            header.length += header.signatureLength;
        } else if (header.encryptType == 0) {
            header.signatureLength = 0;
            header.length += header.signatureLength;
        }
        TaskExecutor.refresh();
        return header;
    }

    /**
     * Allocates a new array of exactly the requested size and fills it through readFully.
     */
    private static byte[] ensure(StreamReader reader, int size) throws IOException {
        byte[] bytes = new byte[size];
        reader.readFully(bytes);
        return bytes;
    }

    private static byte readByte(StreamReader reader) throws IOException {
        return (byte) readUnsigned(reader, 1);
    }

    /**
     * Widths 1, 2 and 4 are decoded: width 1 is masked to 0 to 255, widths 2 and 4 come from
     * ByteUtils as read, and any other width still consumes its bytes but returns 0.
     */
    private static int readUnsigned(StreamReader reader, int size) throws IOException {
        byte[] ensure = ensure(reader, size);
        if (size == 1) {
            return ensure[0] & 255;
        }
        if (size == 2) {
            return ByteUtils.readShort(ensure, 0);
        }
        if (size == 4) {
            return ByteUtils.readInt(ensure, 0);
        }
        return 0;
    }

    private static short readShort(StreamReader reader) throws IOException {
        return (short) readUnsigned(reader, 2);
    }

    private static int readInt(StreamReader reader) throws IOException {
        return readUnsigned(reader, 4);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged and the
        // declared RuntimeException is never actually returned; callers write throw sneakyThrow(e)
        // to satisfy the compiler.
        throw (T) thrown;
    }

    /**
     * Prefix joined to the front of each log message in this class.
     */
    public static final String EMPTY = ("").intern();
}
