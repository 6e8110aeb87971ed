/*
 * Checks a decoder input's buffer, then passes it to the subclass's decodeBuffer unless the input
 * is decode-only.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.ByteBuffer;

public abstract class ByteBufferMetadataDecoder implements MetadataDecoder {
  @Override
  public final Metadata decode(DecoderInput inputBuffer)  {
    @SuppressWarnings("nullness:dereference.of.nullable")
    ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
    // Position and array offset 0 let subclasses index array() directly with buffer positions.
    Assertions.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
    return inputBuffer.isDecodeOnly() ? null : decodeBuffer(inputBuffer, buffer);
  }

  public abstract Metadata decodeBuffer(DecoderInput inputBuffer, ByteBuffer buffer);
}
