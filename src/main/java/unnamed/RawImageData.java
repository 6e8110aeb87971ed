package unnamed;

import android.graphics.Rect;

/** The luminance (Y) plane of a camera frame, which can be rotated and cropped. */
public class RawImageData {
    private final byte[] data;
    private final int width;
    private final int height;

    public RawImageData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Rotated clockwise by 0, 90, 180 or 270 degrees. */
    public RawImageData rotate(int rotation) {
        int turns = ((rotation % 360) + 360) % 360 / 90;
        if (turns == 0) {
            return this;
        }
        boolean swap = turns % 2 == 1;
        int newWidth = swap ? height : width;
        int newHeight = swap ? width : height;
        byte[] rotated = new byte[newWidth * newHeight];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int nx = turns == 1 ? height - 1 - y : turns == 2 ? width - 1 - x : y;
                int ny = turns == 1 ? x : turns == 2 ? height - 1 - y : width - 1 - x;
                rotated[ny * newWidth + nx] = data[y * width + x];
            }
        }
        return new RawImageData(rotated, newWidth, newHeight);
    }

    /** The part inside rect, taking every scale-th pixel; the whole frame when rect is null. */
    public RawImageData crop(Rect rect, int scale) {
        if (rect == null) {
            rect = new Rect(0, 0, width, height);
        }
        int step = Math.max(1, scale);
        int newWidth = rect.width() / step;
        int newHeight = rect.height() / step;
        byte[] cropped = new byte[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                cropped[y * newWidth + x] = data[(rect.top + y * step) * width + rect.left + x * step];
            }
        }
        return new RawImageData(cropped, newWidth, newHeight);
    }
}
