/*
 * Draws a full-screen quad through a GlRenderer, textured with a pixel sub-rectangle of a width ×
 * height image. Each draw rewrites the shared texture-coordinate buffer from those bounds before
 * handing both buffers to the renderer. After release the renderer reference is null, so no
 * further drawing or texture calls can be made.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TexturedQuad {
    // Vertices for a full screen quad
    public static final float[] VERTICES =
            new float[]{-1, -1, 1, -1, -1, 1, 1, 1,};

    /**
     * Two floats per vertex, in the order bottom-left, bottom-right, top-left, top-right.
     * updateTexCoords fills texCoords in this same order.
     */
    public static final FloatBuffer VERTEX_BUFFER = createFloatBuffer(VERTICES);
    public final float[] texCoords = new float[8];

    // Buffer holding the current texture coordinates.
    public final FloatBuffer texCoordBuffer = createFloatBuffer(texCoords);
    public GlRenderer renderer;
    public final int width;
    public final int height;

    public TexturedQuad(GlRenderer renderer, int width, int height) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
    }

    public static FloatBuffer createFloatBuffer(float[] data) {
        // Each float takes four bytes, in native byte order. The position is reset to 0 so the
        // buffer is read from the first value.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * data.length);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = byteBuffer.asFloatBuffer();

        buffer.put(data);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public void draw(int program, float[] mvpMatrix, Rect texCoordsBounds) {
        updateTexCoords(texCoordsBounds);
        renderer.draw(GlRenderer.DEFAULT_MATRIX,
                VERTEX_BUFFER, 0, 4, 2, 8,
                mvpMatrix, texCoordBuffer, program, 8);
    }

    public int getTextureId() {
        return renderer.createTexture();
    }

    public void uploadBitmap(int target, Bitmap bitmap) {
        renderer.loadBitmap(target, bitmap);
    }


    public void release(boolean releaseRenderer) {
        // Passing false drops only the reference and leaves the renderer itself running. A second
        // call does nothing.
        if (renderer != null) {
            if (releaseRenderer)
                renderer.release();

            renderer = null;
        }
    }

    /**
     * Maps the given pixel bounds to normalized texture coordinates, flipping the y axis.
     */
    public void updateTexCoords(Rect texCoordsBounds) {

        // Example for a 100×50 image with left 10, top 0, right 60 and bottom 50: the bottom-left
        // vertex gets (0.1, 0) and the top-right vertex gets (0.6, 1).
        texCoords[0] = (float) texCoordsBounds.left / width;
        texCoords[1] = 1 - (float) (texCoordsBounds.bottom) / height;
        texCoords[2] = (float) texCoordsBounds.right / width;
        texCoords[3] = 1 - (float) (texCoordsBounds.bottom) / height;
        texCoords[4] = (float) texCoordsBounds.left / width;
        texCoords[5] = 1 - (float) texCoordsBounds.top / height;
        texCoords[6] = (float) texCoordsBounds.right / width;
        texCoords[7] = 1 - (float) texCoordsBounds.top / height;

        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);

    }
}
