package unnamed;

import java.nio.FloatBuffer;

/** A shape drawn from a vertex array of 2D coordinates. */
public abstract class GlDrawable {
    public static final int COORDS_PER_VERTEX = 2;

    public abstract FloatBuffer getVertexArray();

    public abstract void draw();

    public int getVertexCount() {
        return getVertexArray().limit() / COORDS_PER_VERTEX;
    }
}
