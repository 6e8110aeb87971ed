package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

/** Finds the device's cameras through the camera2 service. */
public final class CameraProvider {
    public final CameraManager cameraManager;

    public CameraProvider(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }
}
