/*
 * Reads and writes a client id message laid out as an 8-byte sequence followed by length-prefixed
 * taskId, cid and sessionId strings, each length held in one byte. parse accepts packets that stop
 * after any field and leaves the remaining fields at their empty defaults. encode writes only the
 * sequence and taskId unless both cid and sessionId are non-empty.
 */
package com.igexin.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.stream.ByteUtils;

public final class ClientIdPacket extends PushPacket {
	public static final int COMMAND_ID = 9;

	public long sequence;
	public String taskId = "";
	public String cid = "";
	public String sessionId = "";

	public ClientIdPacket() {
		this.type = COMMAND_ID;
	}

	/** 获取字符串方法 */
	private static String decodeString(byte[] bytes, int offset, int length) {
		try {
			// Any failure, such as a length running past the end of the array, yields an empty
			// string instead of an exception.
			return new String(bytes, offset, length, StringDecoder.decode("").intern());
		} catch (Exception e) {
			return "";
		}
	}

	/** 实现解码 */
	@Override
	public final void parse(byte[] packet) {
		int offset = 0;

		sequence = ByteUtils.readLong(packet, offset);
		offset += 8;
		if (packet.length > offset) {
			// Masking makes the length unsigned, so byte 0xC8 reads as 200, not -56.
			int taskIdLength = 0xFF & packet[offset];
			offset += 1;
			if (taskIdLength > 0) {
				taskId = decodeString(packet, offset, taskIdLength);
				offset += taskIdLength;
			}
		}

		if (packet.length > offset) {
			int cidLength = 0xFF & packet[offset];
			offset += 1;
			if (cidLength > 0) {
				cid = decodeString(packet, offset, cidLength);
				offset += cidLength;
			}
		}

		if (packet.length > offset) {
			int sessionIdLength = 0xFF & packet[offset];
			offset += 1;
			if (sessionIdLength > 0) {
				// Offset is not advanced since no field follows.
				sessionId = decodeString(packet, offset, sessionIdLength);
			}
		}
	}

	/** 实现编码 */
	@Override
	public final byte[] encode() {
		int totalLength = 0;
		int offset = 0;

		byte[] bytes = null;

		if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(sessionId)) {
			byte[] taskIdBytes = taskId.getBytes();
			// Example: taskId "ab" gives 8 + 2 + 1 = 11 bytes.
			totalLength = 8 + taskIdBytes.length + 1;
			bytes = new byte[totalLength];

			ByteUtils.writeLong(sequence, bytes, offset);
			offset += 8;

			bytes[offset] = (byte) (taskIdBytes.length);
			offset += 1;
			System.arraycopy(taskIdBytes, 0, bytes, offset, taskIdBytes.length);
		} else {
			byte[] taskIdBytes = taskId.getBytes();
			byte[] cidBytes = cid.getBytes();
			
			byte[] sessionIdBytes = sessionId.getBytes();
			// Example: taskId "ab", cid "cde" and sessionId "f" give 8 + 2 + 3 + 1 + 3 = 17 bytes,
			// which parse reads back with length bytes at offsets 8, 11 and 15.
			totalLength = 8 + taskIdBytes.length + cidBytes.length +  sessionIdBytes.length + 3;
			bytes = new byte[totalLength];

			ByteUtils.writeLong(sequence, bytes, offset);
			offset += 8;
			
			bytes[offset] = (byte) (taskIdBytes.length);
			offset += 1;
			System.arraycopy(taskIdBytes, 0, bytes, offset, taskIdBytes.length);
			offset += taskIdBytes.length;
			
			bytes[offset] = (byte) (cidBytes.length);
			offset += 1;
			System.arraycopy(cidBytes, 0, bytes, offset, cidBytes.length);
			offset += cidBytes.length;
			
			bytes[offset] = (byte) (sessionIdBytes.length);
			offset += 1;
			System.arraycopy(sessionIdBytes, 0, bytes, offset, sessionIdBytes.length);
		}

		return bytes;
	}
}
