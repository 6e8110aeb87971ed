/*
 * Serialises the notify packet with the same layout as the action packet: a sequence id, flag bits
 * plus a charset code, a timestamp, and a subject. After these come a payload and an attachment
 * behind variable-length sizes, then an optional tag. It leaves headerSize at its default and does
 * not mark large packets. A subject that fails to decode becomes "". tag has no initial value, so
 * it must be set or parsed before encode.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.base.core.stream.ByteUtils;

public class NotifyPacket extends PushPacket {
    public static final int TYPE_CODE_262 = 26;
    private static final String TAG = "com.igexin.push.c.c.n";

    public String tag;

    public String subject;

    public Object payload;

    public String charset;

    public long timestamp;

    public Object attachment;

    public int seqId;

    public int flags;

    {
        charset = StringDecoder._se_v1("").intern();
    }

    public NotifyPacket() {
        type = TYPE_CODE_262;
    }

    private boolean isCompact() {
        return flags == 64;
    }

    private boolean isBinary() {
        return flags == FLAG_BINARY;
    }

    /**
     * True only when flags is exactly 128; the binary value 192 is a separate case.
     */
    public final boolean isEncrypted() {
        return flags == 128;
    }

    private void setEncrypted() {
        flags = 128;
    }

    private void setCompact() {
        flags = 64;
    }

    private void setBinary() {
        flags = FLAG_BINARY;
    }

    @Override
    public final void clear() {
        // tag, seqId, timestamp and flags are kept; charset becomes null and must be set again
        // before encode.
        this.subject = null;
        this.attachment = null;
        this.payload = null;
        this.charset = null;
    }

    @Override
    public final void parse(byte[] data) {
        this.seqId = ByteUtils.readShort(data, 0);
        // The top two bits of byte 2 are the flags and the low six are the charset code.
        this.flags = (data[2] & 0xC0);
        this.charset = toTypeName(data[2]);
        this.timestamp = ByteUtils.readLong(data, 3);
        int index = data[11] & 0xFF;
        try {
            this.subject = new String(data, 12, index, this.charset);
        } catch (Exception e) {
            // Falling back to "" keeps subject non-null for a later encode.
            this.subject = "";
        }
        // payload length: 7 bits per byte, high bit set while more bytes follow
        int length = 0;
        // The payload size is read from the byte after the subject, 7 bits per byte, most
        // significant first. Example: 0x85 0x03 gives (5 << 7) | 3 = 643.
        while (true) {
            index++;
            int tmp = data[index + 11] & 0xFF;
            length <<= 7;
            if ((tmp & 0x80) == 0) {
                length |= tmp;
                break;
            }
            length |= tmp & 0x7F;
        }
        if (length > 0) {
            // Only flags equal to 192 keep the payload as raw bytes; other values decode it with
            // the charset.
            if (this.flags == FLAG_BINARY) {
                this.payload = new byte[length];
                System.arraycopy(data, index + 12, this.payload, 0, length);
            } else {
                try {
                    this.payload = new String(data, index + 12, length, this.charset);
                } catch (Exception e) {
                }
            }
        }

        // Leaves index one byte before the attachment size, because the loop increments before
        // reading.
        index = index + length + 11;
        // attachment length, same encoding as the payload length
        length = 0;
        while (true) {
            index++;
            int tmp = data[index] & 0xFF;
            length <<= 7;
            if ((tmp & 0x80) == 0) {
                length |= tmp;
                break;
            }
            length |= tmp & 0x7F;
        }
        if (length > 0) {
            // The attachment is always kept as raw bytes, whatever the flags.
            this.attachment = new byte[length];
            System.arraycopy(data, index + 1, this.attachment, 0, length);
        }

        index = index + length + 1;
        // The tag is read only if bytes remain after the attachment; otherwise it keeps its
        // previous value.
        if (data.length > index) {
            int offset = data[index] & 0xFF;
            index++;
            try {
                this.tag = new String(data, index, offset, this.charset);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final byte[] encode() {
        byte[] result = null;
        // Any exception, such as a null tag or subject, a payload of the wrong type or an
        // unsupported charset, is swallowed. encode returns null if the failure comes before
        // allocation and a partly filled array if it comes after.
        try {
            byte[] bytesSubject = this.subject.getBytes(this.charset);
            byte[] bytesTag = this.tag.getBytes(this.charset);

            // An empty-string payload counts as absent. With flags 192 the payload must be a
            // byte[]; otherwise it must be a String.
            byte[] bytesPayload = payload != null && !"".equals(payload) ? this.flags == 192 ? (byte[]) payload : ((String) payload).getBytes(this.charset) : null;
            Object obj = this.attachment;
            byte[] bytesAttachment = obj != null ? (byte[]) obj : null;
            int payloadLen = bytesPayload == null ? 0 : bytesPayload.length;
            int attachmentLen = bytesAttachment == null ? 0 : bytesAttachment.length;

            byte[] bytePayloadLen = ByteUtils.encodeLength(payloadLen);
            byte[] byteAttachmentLen = ByteUtils.encodeLength(attachmentLen);
            int index = bytePayloadLen.length;
            // 13 is the 12 fixed bytes plus the tag length byte. Example: a 4-byte subject, a
            // 5-byte payload, no attachment and a 2-byte tag, with each size taking one byte, give
            // 13 + 4 + 1 + 5 + 1 + 0 + 2 = 26.
            index = 13 + bytesSubject.length + index + payloadLen + byteAttachmentLen.length + attachmentLen + bytesTag.length;
            result = new byte[index];

            ByteUtils.writeShort(this.seqId, result, 0);

            result[2] = (byte) (this.flags | toTypeCode(this.charset));

            ByteUtils.writeLong(this.timestamp, result, 3);

            result[11] = (byte) bytesSubject.length;
            index = 12 + ByteUtils.copyBytes(bytesSubject, 0, result, 12, bytesSubject.length);
            index = index + ByteUtils.copyBytes(bytePayloadLen, 0, result, index, bytePayloadLen.length);
            if (payloadLen > 0) {
                index = index + ByteUtils.copyBytes(bytesPayload, 0, result, index, payloadLen);
            }
            index = index + ByteUtils.copyBytes(byteAttachmentLen, 0, result, index, byteAttachmentLen.length);
            if (attachmentLen > 0) {
                index = index + ByteUtils.copyBytes(bytesAttachment, 0, result, index, attachmentLen);
            }
            // The tag length byte comes right after the attachment; index is not advanced
            // afterwards because nothing follows the tag.
            result[index] = (byte) bytesTag.length;
            ByteUtils.copyBytes(bytesTag, 0, result, index + 1, bytesTag.length);

        } catch (Exception e) {
        }
        return result;
    }

}
