// Stand-in for CameraX's CameraXConfig under its shrunk AAR name (androidx.camera ships only as an AAR).
package androidx.camera.core;

/** CameraX's configuration: camera factory, surface manager and the use-case configuration factories. */
public final class c {
    public final Object cameraFactory;
    public final Object surfaceManager;
    public final t useCaseConfigFactory;

    c(a builder) {
        cameraFactory = builder.cameraFactory;
        surfaceManager = builder.surfaceManager;
        useCaseConfigFactory = builder.useCaseConfigFactory;
    }

    /** The builder. */
    public static final class a {
        Object cameraFactory;
        Object surfaceManager;
        t useCaseConfigFactory;

        public a d(Object cameraFactory) {
            this.cameraFactory = cameraFactory;
            return this;
        }

        public a e(Object surfaceManager) {
            this.surfaceManager = surfaceManager;
            return this;
        }

        public a h(t useCaseConfigFactory) {
            this.useCaseConfigFactory = useCaseConfigFactory;
            return this;
        }

        public c c() {
            return new c(this);
        }
    }
}
