package unnamed;

import android.content.Context;

/** Makes the default configuration of the camera's ImageAnalysis use case. */
public final class ImageAnalysisFactory {
    public final CameraProvider cameraProvider;
    public final Context context;

    public ImageAnalysisFactory(CameraProvider cameraProvider, Context context) {
        this.cameraProvider = cameraProvider;
        this.context = context;
    }
}
