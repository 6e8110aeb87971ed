// Stand-in for CameraX's VideoCaptureConfig (androidx.camera ships only as an AAR).
package androidx.camera.core;

public final class VideoCaptureConfig {
}
