package unnamed;

import android.opengl.GLES20;

public final class GlUtils {

    /** Throws when the last GL call failed. */
    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(operation + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
