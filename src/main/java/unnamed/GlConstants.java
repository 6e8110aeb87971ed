/*
 * Gathers OpenGL enum values as static constants, with getters for some of them. Five are literals
 * (UNPACK_ALIGNMENT, ZERO, CLAMP_TO_EDGE, NEAREST, LINEAR) that the compiler inlines into callers;
 * the others are assigned once in the static block, so reading one of them or calling any getter
 * first runs that block.
 */
package unnamed;

public final class GlConstants {
    public static final int UNPACK_ALIGNMENT = 1;
    public static final int ZERO = 0;
    /**
     * Blank finals: each receives its only value in the static block, and a second assignment
     * would not compile.
     */
    public static final int UNPACK_PREMULTIPLY;
    public static final int VIEWPORT;
    public static final int UNSIGNED_BYTE;
    public static final int FLOAT;
    public static final int RGBA;
    public static final int TRIANGLES;
    public static final int TRIANGLE_FAN;
    public static final int TRIANGLE_STRIP;
    public static final int TEXTURE0;
    public static final int TEXTURE_2D;
    public static final int TEXTURE_MIN_FILTER;
    public static final int TEXTURE_MAG_FILTER;
    public static final int TEXTURE_WRAP_S;
    public static final int TEXTURE_WRAP_T;
    public static final int CLAMP_TO_EDGE = 0x812F;
    /**
     * NEAREST and LINEAR are floats, unlike the int constants, so they can go straight to a float
     * parameter.
     */
    public static final float NEAREST = 9728.0f;
    public static final float LINEAR = 9729.0f;
    public static final int FRAMEBUFFER;
    public static final int FRAMEBUFFER_COMPLETE;
    public static final int COLOR_ATTACHMENT0;
    public static final int CURRENT_PROGRAM;
    public static final int LINK_STATUS;
    public static final int VERTEX_SHADER;
    public static final int FRAGMENT_SHADER;

    /**
     * Nine constants have no getter and are reached only through their fields: UNPACK_PREMULTIPLY,
     * VIEWPORT, UNSIGNED_BYTE, RGBA, TRIANGLES, TRIANGLE_FAN, FRAMEBUFFER, FRAMEBUFFER_COMPLETE
     * and COLOR_ATTACHMENT0.
     */
    public static final int getClampToEdge() {
        return CLAMP_TO_EDGE;
    }

    public static final int getCurrentProgram() {
        return CURRENT_PROGRAM;
    }

    public static final int getFloat() {
        return FLOAT;
    }

    public static final int getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    public static final float getLinear() {
        return LINEAR;
    }

    public static final int getLinkStatus() {
        return LINK_STATUS;
    }

    public static final float getNearest() {
        return NEAREST;
    }

    /**
     * ZERO, like UNPACK_ALIGNMENT, is a literal and does not go through GlEnums.of.
     */
    public static final int getZero() {
        return ZERO;
    }

    public static final int getTexture0() {
        return TEXTURE0;
    }

    public static final int getTexture2d() {
        return TEXTURE_2D;
    }

    public static final int getTextureMagFilter() {
        return TEXTURE_MAG_FILTER;
    }

    public static final int getTextureMinFilter() {
        return TEXTURE_MIN_FILTER;
    }

    public static final int getTextureWrapS() {
        return TEXTURE_WRAP_S;
    }

    public static final int getTextureWrapT() {
        return TEXTURE_WRAP_T;
    }

    public static final int getTriangleStrip() {
        return TRIANGLE_STRIP;
    }

    public static final int getUnpackAlignment() {
        return UNPACK_ALIGNMENT;
    }

    public static final int getVertexShader() {
        return VERTEX_SHADER;
    }

    static {
        // Each value here except VIEWPORT is the result of GlEnums.of for its raw code, computed
        // once at class initialization.
        UNPACK_PREMULTIPLY = GlEnums.of(0x90D2);
        // VIEWPORT takes its raw code directly, without GlEnums.of.
        VIEWPORT = 0xBA2;
        UNSIGNED_BYTE = GlEnums.of(0x1401);
        FLOAT = GlEnums.of(0x1406);
        RGBA = GlEnums.of(0x1908);
        TRIANGLES = GlEnums.of(4);
        TRIANGLE_FAN = GlEnums.of(6);
        TRIANGLE_STRIP = GlEnums.of(5);
        TEXTURE0 = GlEnums.of(0x84C0);
        TEXTURE_2D = GlEnums.of(0xDE1);
        TEXTURE_MIN_FILTER = GlEnums.of(0x2801);
        TEXTURE_MAG_FILTER = GlEnums.of(0x2800);
        TEXTURE_WRAP_S = GlEnums.of(0x2802);
        TEXTURE_WRAP_T = GlEnums.of(0x2803);
        FRAMEBUFFER = GlEnums.of(0x8D40);
        FRAMEBUFFER_COMPLETE = GlEnums.of(0x8CD5);
        COLOR_ATTACHMENT0 = GlEnums.of(0x8CE0);
        CURRENT_PROGRAM = GlEnums.of(0x8B8D);
        LINK_STATUS = GlEnums.of(0x8B82);
        VERTEX_SHADER = GlEnums.of(0x8B31);
        FRAGMENT_SHADER = GlEnums.of(0x8B30);
    }
}
