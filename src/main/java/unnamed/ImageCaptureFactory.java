package unnamed;

import android.content.Context;

/** Makes the default configuration of the camera's ImageCapture use case. */
public final class ImageCaptureFactory {
    public final CameraProvider cameraProvider;
    public final Context context;

    public ImageCaptureFactory(CameraProvider cameraProvider, Context context) {
        this.cameraProvider = cameraProvider;
        this.context = context;
    }
}
