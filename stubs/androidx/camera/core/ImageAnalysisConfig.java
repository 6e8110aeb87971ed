// Stand-in for CameraX's ImageAnalysisConfig (androidx.camera ships only as an AAR).
package androidx.camera.core;

public final class ImageAnalysisConfig {
}
