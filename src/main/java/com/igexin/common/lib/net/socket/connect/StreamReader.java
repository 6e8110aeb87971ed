/*
 * Wraps a stream or socket in a BufferedInputStream and offers reads that loop until a byte array
 * is filled. readFully, the only public reader, keeps reading into the unfilled rest of the array.
 * It throws IOException as soon as a read returns zero or less, so a caller gets either a full
 * array or an exception.
 */
package com.igexin.common.lib.net.socket.connect;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * 网络读取
 */
public class StreamReader {
	private final BufferedInputStream input;

	public StreamReader(InputStream stream) {
		this.input = new BufferedInputStream(stream);
	}

	private StreamReader(Socket socket) throws IOException {
		this.input = new BufferedInputStream(socket.getInputStream());
	}

	private int read() throws IOException {
		return this.input.read();
	}

	/**
	 * 循环读取，直到读满 length 个字节或流结束
	 * @return 最后一次读取的字节数
	 */
	private int readBlock(byte[] buffer, int offset, int length) throws IOException {
		// Unlike readFully, end of stream ends the loop quietly and returns that read's -1 or 0,
		// so the total byte count cannot be recovered.
		int state = 0;
		for (int i = 0; (i < length); i += state) {
			state = this.input.read(buffer, offset + i, length - i);
			if (state <= 0) break;
		}
		return state;
	}

	private int read(byte[] buffer) throws IOException {
		return this.input.read(buffer);
	}

	private void close() throws IOException {
		this.input.close();
	}

	/**
	 * 读满整个数组，流提前结束时抛出 IOException
	 * @return 最后一次读取的字节数
	 */
	public final int readFully(byte[] indata) throws IOException {
		// Returns the size of the last read, not the total: filling 10 bytes with reads of 6 then
		// 4 returns 4, and an empty array returns 0.
		int j = indata.length;
		int position = 0;
		int i = 0;
		for (;;) {
			if (i >= j) break;
			position = this.input.read(indata, i, j - i);
			if (position <= 0) {
				throw new IOException(StringDecoder._se_v1("").intern());
			}
			i += position;
		}
		return position;
	}
}
