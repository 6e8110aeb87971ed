// Stand-in for CameraX's ForwardingImageProxy (androidx.camera ships only as an AAR).
package androidx.camera.core;

/** An image that hands its calls on to the image it wraps. */
public abstract class ForwardingImageProxy implements ImageProxy {
    protected final ImageProxy image;

    protected ForwardingImageProxy(ImageProxy image) {
        this.image = image;
    }

    @Override
    public void close() {
        image.close();
    }
}
