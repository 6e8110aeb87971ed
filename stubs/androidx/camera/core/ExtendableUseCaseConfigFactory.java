// Stand-in for CameraX's ExtendableUseCaseConfigFactory (androidx.camera ships only as an AAR).
package androidx.camera.core;

import java.util.HashMap;
import java.util.Map;

/** The configuration factory of each use-case configuration class. */
public final class ExtendableUseCaseConfigFactory {
    public final Map<Class<?>, Object> factories = new HashMap<>();

    public <C> void installDefaultProvider(Class<C> configType, Object factory) {
        factories.put(configType, factory);
    }
}
