/*
 * Builds a CameraX configuration for a Context from one CameraProvider, one DeviceSurfaceManager
 * and a use-case config factory. The same CameraProvider instance is the camera factory and is
 * shared by the default providers for video capture, preview, image analysis and image capture.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ExtendableUseCaseConfigFactory;
import androidx.camera.core.ImageAnalysisConfig;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.PreviewConfig;
import androidx.camera.core.VideoCaptureConfig;

public final class CameraXProvider {
    public static CameraXConfig createCameraX(Context context) {
        CameraProvider cameraProvider = new CameraProvider(context);
        DeviceSurfaceManager surfaceManager = new DeviceSurfaceManager(context);
        ExtendableUseCaseConfigFactory configFactory = new ExtendableUseCaseConfigFactory();
        configFactory.installDefaultProvider(VideoCaptureConfig.class, new VideoCaptureFactory(cameraProvider, context));
        configFactory.installDefaultProvider(PreviewConfig.class, new PreviewFactory(cameraProvider, context));
        configFactory.installDefaultProvider(ImageAnalysisConfig.class, new ImageAnalysisFactory(cameraProvider, context));
        configFactory.installDefaultProvider(ImageCaptureConfig.class, new ImageCaptureFactory(cameraProvider, context));
        // All four providers are installed before the factory reaches the builder, so the built
        // config carries every one of them.
        return new CameraXConfig.Builder()
                .setCameraFactory(cameraProvider)
                .setDeviceSurfaceManager(surfaceManager)
                .setUseCaseConfigFactory(configFactory)
                .build();
    }
}
