/*
 * Reads and writes the item list packet in this order: an 8-byte timestamp, then a 4-byte word
 * whose top byte is kind and whose lower 24 bits are flags. Next comes an item block preceded by
 * its total length in one byte, then a text with a one-byte length. Each item is an id byte, a
 * length byte and a value. encode takes each item's bytes from PacketItem.encode, while parse
 * decodes items inline.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;
import com.igexin.base.core.stream.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ItemListPacket extends PushPacket {
    public static final int TYPE_CODE_4 = 4;

    public String text;

    public int flags;

    public byte kind;

    public List<PacketItem> items;

    public long timestamp;

    public long id;

    public ItemListPacket() {
        super();
        this.type = TYPE_CODE_4;
        headerSize = 20;
    }

    private static String decodeString(byte[] payload, int offset, int length) {
        String res;
        try {
            res = new String(payload, offset, length, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            res = "";
        }
        return res;
    }

    @Override
    public final void parse(byte[] payload) {
        this.timestamp = ByteUtils.readLong(payload, 0);
        this.kind = payload[8];
        // kind is byte 8, and bytes 8 to 11 are read again as an int with the top byte masked off,
        // so kind and flags share one word.
        this.flags = ByteUtils.readInt(payload, 8) & 0xFFFFFF;
        int offset = 12;
        // A 12-byte body has no item block and no text; offset stays at 12 and both are skipped.
        if (payload.length > 12) {
            offset = 13;
            // byte 12 holds the total byte length of the item block
            int size = payload[12] & 0xFF;
            // When size is 0, items is left as it was; any positive size builds a new list.
            if (size > 0) {
                this.items = new ArrayList<PacketItem>();
                // size becomes the end offset of the block. Example: a size of 5 holding id 1,
                // length 3 and "abc" ends at offset 18, after exactly one item.
                size = 13 + size;
                for (; offset < size; ) {
                    PacketItem item = new PacketItem();
                    this.items.add(item);
                    int id = payload[offset] & 0xFF;
                    offset++;
                    id &= 0xFF;
                    int length = payload[offset] & 0xFF;
                    offset++;
                    length &= 0xFF;
                    item.id = (byte) id;
                    // Only ids 1 and 4 get a decoded text value; other ids are added with the
                    // default value and their bytes are skipped.
                    if ((id == 1 || id == 4) && length > 0) {
                        try {
                            item.value = new String(payload, offset, length, StringDecoder._se_v1("").intern());
                        } catch (Exception e) {
                        }
                    }
                    offset += length;
                }
            }
        }
        // The text is optional on input and keeps its previous value when it is absent.
        if (offset < payload.length) {
            int textLength = payload[offset] & 0xFF;
            this.text = decodeString(payload, offset + 1, textLength);
        }
    }

    @Override
    public final byte[] encode() {
        byte[] itemsBytes = null;
        if (this.items != null && this.items.size() > 0) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            for (PacketItem p : this.items) {
                byte[] bytes = p.encode();
                try {
                    output.write(bytes);
                    // itemsBytes is refreshed after every write, so it holds everything written so
                    // far; a failed write leaves the earlier content in place.
                    itemsBytes = output.toByteArray();
                } catch (IOException e) {
                }
            }
            try {
                output.close();
            } catch (IOException e) {
            }
        }
        int itemsBytesLength = itemsBytes == null ? 0 : itemsBytes.length;
        int itemsLength = 1 + itemsBytesLength;
        // The size is 12 fixed bytes, 1 item length byte, the items, the text and its 1 length
        // byte; text must be non-null.
        byte[] result = new byte[12 + itemsLength + this.text.getBytes().length + 1];

        ByteUtils.writeLong(this.timestamp, result, 0);
        // kind goes into the top byte of the flags word
        ByteUtils.writeInt((this.kind & 0xFF) << 24 | this.flags, result, 8);
        result[12] = (byte) itemsBytesLength;
        int offset = 13;
        if (itemsBytesLength > 0) {
            offset += ByteUtils.copyBytes(itemsBytes, 0, result, offset, itemsBytesLength);
        }
        byte[] textBytes = this.text.getBytes();
        result[offset] = (byte) textBytes.length;
        offset++;
        System.arraycopy(textBytes, 0, result, offset, textBytes.length);
        return result;
    }

}
