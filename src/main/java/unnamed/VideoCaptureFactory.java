package unnamed;

import android.content.Context;

/** Makes the default configuration of the camera's VideoCapture use case. */
public final class VideoCaptureFactory {
    public final CameraProvider cameraProvider;
    public final Context context;

    public VideoCaptureFactory(CameraProvider cameraProvider, Context context) {
        this.cameraProvider = cameraProvider;
        this.context = context;
    }
}
