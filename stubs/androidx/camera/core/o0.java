// Stand-in for CameraX's ImageCaptureConfig under its shrunk AAR name (androidx.camera ships only as an AAR).
package androidx.camera.core;

public final class o0 {
}
