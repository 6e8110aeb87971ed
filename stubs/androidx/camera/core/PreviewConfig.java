// Stand-in for CameraX's PreviewConfig (androidx.camera ships only as an AAR).
package androidx.camera.core;

public final class PreviewConfig {
}
