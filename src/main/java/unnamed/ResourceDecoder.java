/*
 * Declares a decoder that checks whether a source can be decoded and decodes it into a sized
 * resource.
 */
package unnamed;

import java.io.IOException;

public abstract interface ResourceDecoder<T, Z> {
  public abstract boolean canDecode(T source, Options options)
    throws IOException;
  
  public abstract Resource<Z> decode(T source, int width, int height, Options options)
    throws IOException;
}
