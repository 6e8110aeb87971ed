// Stand-in for CameraX's ImageCaptureConfig (androidx.camera ships only as an AAR).
package androidx.camera.core;

public final class ImageCaptureConfig {
}
