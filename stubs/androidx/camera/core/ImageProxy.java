// Stand-in for CameraX's ImageProxy (androidx.camera ships only as an AAR): an image from the camera.
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();
}
