/*
 * Reads and writes the acknowledgement packet body: one option byte, an optional length-prefixed
 * text in a coded charset, and a trailing 8-byte number. parse and encode use the same layout, so
 * a body produced by encode parses back into the same fields. Charset names and codes are
 * converted through PushPacket.toTypeName and toTypeCode.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.ByteUtils;

public final class AckPacket extends PushPacket {
    public static final int TYPE_CODE_5 = 5;

    public long number;

    public String text;
    public String charset;
    public boolean compressed;
    public boolean hasText;

    public AckPacket() {
        super();
        this.type = TYPE_CODE_5;
    }

    @Override
    public final void clear() {
        // Only the text and its charset are reset; number and the two flag booleans keep their
        // values.
        this.text = null;
        this.charset = null;
    }

    @Override
    public final void parse(byte[] payload) {
        int offset = 0;
        // bit 0x40: compressed, bit 0x80: text follows, low bits: charset code
        byte head = payload[0];
        this.compressed = (head & 0x40) != 0;
        this.hasText = (head & 0x80) != 0;
        offset++;
        if (this.hasText) {
            // toTypeName looks only at the low six bits, so the 0x40 and 0x80 flags don't change
            // which charset is chosen.
            this.charset = toTypeName(head);
            int textLength = ByteUtils.readShort(payload, offset);
            offset += 2;
            // A decode failure leaves text unchanged, but offset still skips textLength bytes, so
            // the number is read from the right place.
            try {
                this.text = new String(payload, offset, textLength, this.charset);
            } catch (Exception e) {
            }
            offset += textLength;
        }
        // The number is optional on input; a body that ends right after the text leaves number at
        // its previous value.
        if (payload.length > offset) {
            this.number = ByteUtils.readLong(payload, offset);
            PushLog.log(StringDecoder._se_v1("").intern() + this.number);
        }

    }

    @Override
    public final byte[] encode() {
        byte options = (byte) ((this.compressed ? 0x40 : 0) | (byte) 0);
        byte[] textBytes = null;
        int textLength = 0;
        int payloadLength = 1;
        if (this.hasText) {
            options = (byte) (options | 0x80);
            payloadLength = payloadLength + 2;
            // If the charset is unsupported, the text is dropped but the 2-byte length field is
            // still reserved and written as zero. Example: 3 text bytes give 1 + 2 + 3 + 8 = 14
            // bytes.
            try {
                textBytes = this.text.getBytes(this.charset);
                textLength = textBytes.length;
                payloadLength = payloadLength + textLength;
            } catch (Exception e) {
                textLength = 0;
            }
            options = (byte) (options | toTypeCode(this.charset));
        }
        // The 8 extra bytes hold number, which encode writes every time, even though parse treats
        // it as optional.
        byte[] payload = new byte[payloadLength + 8];

        int offset = 0;
        payload[offset] = (byte) options;
        offset++;
        if (this.hasText) {
            offset += ByteUtils.writeShort(textLength, payload, offset);
            if (textBytes != null) {
                offset += ByteUtils.copyBytes(textBytes, 0, payload, offset, textLength);
            }
        }
        ByteUtils.writeLong(this.number, payload, offset);

        return payload;
    }
}
