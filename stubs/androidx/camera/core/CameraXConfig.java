// Stand-in for CameraX's CameraXConfig (androidx.camera ships only as an AAR).
package androidx.camera.core;

/** CameraX's configuration: camera factory, surface manager and the use-case configuration factories. */
public final class CameraXConfig {
    public final Object cameraFactory;
    public final Object surfaceManager;
    public final ExtendableUseCaseConfigFactory useCaseConfigFactory;

    CameraXConfig(Builder builder) {
        cameraFactory = builder.cameraFactory;
        surfaceManager = builder.surfaceManager;
        useCaseConfigFactory = builder.useCaseConfigFactory;
    }

    /** The builder. */
    public static final class Builder {
        Object cameraFactory;
        Object surfaceManager;
        ExtendableUseCaseConfigFactory useCaseConfigFactory;

        public Builder setCameraFactory(Object cameraFactory) {
            this.cameraFactory = cameraFactory;
            return this;
        }

        public Builder setDeviceSurfaceManager(Object surfaceManager) {
            this.surfaceManager = surfaceManager;
            return this;
        }

        public Builder setUseCaseConfigFactory(ExtendableUseCaseConfigFactory useCaseConfigFactory) {
            this.useCaseConfigFactory = useCaseConfigFactory;
            return this;
        }

        public CameraXConfig build() {
            return new CameraXConfig(this);
        }
    }
}
