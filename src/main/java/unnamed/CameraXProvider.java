package unnamed;

import android.content.Context;

public final class CameraXProvider {
    public static androidx.camera.core.c createCameraX(Context context) {
        CameraProvider cameraProvider = new CameraProvider(context);
        ImageCaptureProvider imageCaptureProvider = new ImageCaptureProvider(context);
        androidx.camera.core.t cameraFactoryMap = new androidx.camera.core.t();
        cameraFactoryMap.b(androidx.camera.core.z.class, new VideoCaptureFactory(cameraProvider, context));
        cameraFactoryMap.b(androidx.camera.core.b0.class, new PreviewFactory(cameraProvider, context));
        cameraFactoryMap.b(androidx.camera.core.b1.class, new ImageAnalysisFactory(cameraProvider, context));
        cameraFactoryMap.b(androidx.camera.core.o0.class, new ImageCaptureFactory(cameraProvider, context));
        androidx.camera.core.c cameraX = new androidx.camera.core.c.a()
                .d(cameraProvider)
                .e(imageCaptureProvider)
                .h(cameraFactoryMap)
                .c();
        return cameraX;
    }
}
