/*
 * Draws a rectangle covering the whole viewport as a triangle strip. The constructor copies
 * QUAD_COORDS into a new float buffer and rewinds it with clear, so reads start at the first
 * vertex. getVertexArray hands that buffer to the base class. draw checks for GL errors before and
 * after glDrawArrays.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class QuadDrawer extends GlDrawable {
  /**
   * Four x,y pairs: (-1,-1), (1,-1), (-1,1), (1,1). In strip order these form two triangles that
   * together cover clip space from -1 to 1 on both axes.
   */
  @Deprecated
  public static final float[] QUAD_COORDS = {
      -1.0f,
      -1.0f,
      1.0f,
      -1.0f,
      -1.0f,
      1.0f,
      1.0f,
      1.0f
  };
  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
  public FloatBuffer vertexBuffer;

  @Override
  public void draw() {
    GlUtils.checkGlError(StringDecoder.decode("").intern());
    GLES20.glDrawArrays(GlConstants.getTriangleStrip(), 0, getVertexCount());
    GlUtils.checkGlError(StringDecoder.decode("").intern());
  }

  @Override
  public FloatBuffer getVertexArray() {
    return this.vertexBuffer;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public QuadDrawer() {
    FloatBuffer buffer = BufferUtils.newFloatBuffer(QUAD_COORDS.length);
    buffer.put(QUAD_COORDS);
    // Cast keeps the call compatible with Buffer's signature on older runtimes.
    ((Buffer) buffer).clear();
    this.vertexBuffer = buffer;
  }

}
