package unnamed;

import android.content.Context;

/** Makes the default configuration of the camera's Preview use case. */
public final class PreviewFactory {
    public final CameraProvider cameraProvider;
    public final Context context;

    public PreviewFactory(CameraProvider cameraProvider, Context context) {
        this.cameraProvider = cameraProvider;
        this.context = context;
    }
}
