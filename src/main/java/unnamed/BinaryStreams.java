/*
 * Reads and writes little-endian unsigned integers, UTF-8 strings and deflate-compressed blocks on
 * byte streams. Writers split a value into bytes, lowest first, and readers rebuild values from
 * exact byte counts pulled through readFully. writeCompressed emits the raw length, then the
 * compressed length, then the deflate bytes, and readInflated expects the caller to have read both
 * lengths and pass them in. Short reads and malformed data surface as IllegalStateException built
 * by illegalState.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

public class BinaryStreams
{
	public static void writeByte(OutputStream stream, int value) throws IOException
	{
		writeLittleEndian(stream, value, 1);
	}
	
	public static void writeInt(OutputStream stream, long value) throws IOException
	{
		writeLittleEndian(stream, value, 4);
	}
	
	public static void writeShort(OutputStream stream, int value) throws IOException
	{
		writeLittleEndian(stream, value, 2);
	}

	/**
	 * Writes the lowest byteWide bytes of value, least significant first, and drops higher bits;
	 * for example, 0x1234 with width 2 gives bytes 0x34 then 0x12.
	 */
	public static void writeLittleEndian(OutputStream stream, long value, int byteWide) throws IOException
	{
		byte[] buffer = new byte[byteWide];

		for(int i = 0; i < byteWide; ++i)
		{
			buffer[i] = (byte)((value >> (8*i)) & 0xFF);
		}

		stream.write(buffer);
	}

	public static void writeUtf8(OutputStream stream, String s) throws IOException
	{
		stream.write(s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Counts encoded bytes rather than chars, so a length prefix matches what writeUtf8 emits; "é"
	 * is one char but two bytes.
	 */
	public static int utf8Length(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8).length;
	}

	public static void copyStream(InputStream is, OutputStream os) throws IOException
	{
		byte[] buffer = new byte[512];
		int readBytes;

		// Copies until read reports no more data; neither stream is flushed or closed here.
		while((readBytes = is.read(buffer)) > 0)
		{
			os.write(buffer, 0, readBytes);
		}
	}
	
	/**
	 * readInflated takes these lengths in the opposite order, compressed length first.
	 */
	public static void writeCompressed(OutputStream outputStream, byte[] rawBytes) throws IOException
	{
		writeInt(outputStream, rawBytes.length);
		byte[] compressedBytes = deflate(rawBytes);
		writeInt(outputStream, compressedBytes.length);
		outputStream.write(compressedBytes);
	}

	public static long readUnsigned(InputStream stream, int byteWide) throws IOException
	{
		byte[] readBytes = readFully(stream, byteWide);

		long result = 0;

		for(int i = 0; i < byteWide; ++i)
		{
			// The 0xFF mask undoes byte sign extension, so 0xFF reads as 255, not -1; bytes 0x34,
			// 0x12 give 0x34 + (0x12 << 8) = 0x1234.
			result += ((long)(int)readBytes[i] & 0xFF) << (8*i);
		}

		return result;
	}

	public static int readByte(InputStream stream) throws IOException
	{
		return (int)readUnsigned(stream, 1);
	}

	public static long readInt(InputStream stream) throws IOException
	{
		// Returned as long so four-byte values above Integer.MAX_VALUE stay positive.
		return readUnsigned(stream, 4);
	}

	public static int readShort(InputStream stream) throws IOException
	{
		return (int)readUnsigned(stream, 2);
	}

	public static String readUtf8String(InputStream stream, int byteCount) throws IOException
	{
		byte[] bytes = readFully(stream, byteCount);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public static byte[] readInflated(InputStream is, int compressedLength, int uncompressedLength) throws IOException
	{
		byte[] result;
		byte[] buffer = new byte[2048];
		Inflater inflater = new Inflater();
		
		int totalRead = 0;
		int totalInflated = 0;
		try
		{
			
			result = new byte[uncompressedLength];
			// Reads at most compressedLength bytes, so data after the block stays in the stream;
			// each chunk is inflated into result at offset totalInflated.
			while(!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedLength)
			{
				int justRead = is.read(buffer, 0, Math.min(buffer.length, compressedLength - totalRead));
				if(justRead < 0)
				{
					throw illegalState(StringDecoder._se_v1("").intern()+compressedLength+StringDecoder._se_v1("").intern());
				}
				totalRead += justRead;

				inflater.setInput(buffer, 0, justRead);
				try
				{
					totalInflated += inflater.inflate(result, totalInflated, uncompressedLength - totalInflated);
				}
				catch(DataFormatException e)
				{
					throw illegalState(e.getMessage());
				}
			}
			// Both checks require that the whole block was consumed and that the deflate stream
			// reached its end.
			if(totalRead != compressedLength)
			{
				throw illegalState(StringDecoder._se_v1("").intern()+compressedLength+StringDecoder._se_v1("").intern()+totalRead);
			}
			if(!inflater.finished())
			{
				throw illegalState(StringDecoder._se_v1("").intern());
			}
		}
		finally
		{
			// Frees the inflater's native memory even when a check above throws.
			inflater.end();
		}

		return result;
	}

	public static byte[] readFully(InputStream stream, int byteCount) throws IOException
	{
		byte[] result = new byte[byteCount];
		
		int totalRead = 0;
		while(totalRead < byteCount)
		{
			int justRead = stream.read(result, totalRead, byteCount - totalRead);
			if(justRead < 0)
			{
				throw illegalState(StringDecoder._se_v1("").intern()+byteCount);
			}

			totalRead += justRead;
		}
		
		return result;
	}

	public static RuntimeException illegalState(String msg)
	{
		return new IllegalStateException(msg);
	}

	public static byte[] deflate(byte[] data) throws IOException
	{
		// Closing the DeflaterOutputStream finishes the deflate data before toByteArray runs, but
		// a supplied Deflater is not ended by the stream, hence the explicit end.
		Deflater deflater = new Deflater(Deflater.BEST_SPEED);
		
		ByteArrayOutputStream toResult = new ByteArrayOutputStream();
		try(DeflaterOutputStream eat = new DeflaterOutputStream(toResult, deflater))
		{
			eat.write(data);
		}
		finally
		{
			deflater.end();
		}
		
		return toResult.toByteArray();
	}

	public static int bitsToBytes(int bits)
	{
		// Rounds bits up to a multiple of 8, then divides: 9 gives 16, so 2 bytes; 8 gives 1 and 0
		// gives 0.
		return ((bits	+ 8	- 1	) & ~(	8	- 1	))/8;
	}
}
