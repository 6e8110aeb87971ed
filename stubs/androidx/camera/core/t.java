// Stand-in for CameraX's use-case configuration factory under its shrunk AAR name (androidx.camera ships only as an AAR).
package androidx.camera.core;

import java.util.HashMap;
import java.util.Map;

/** The configuration factory of each use-case configuration class. */
public final class t {
    public final Map<Class<?>, Object> factories = new HashMap<>();

    public <C> void b(Class<C> configType, Object factory) {
        factories.put(configType, factory);
    }
}
