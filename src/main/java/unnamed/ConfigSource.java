package unnamed;

import java.util.List;

/**
 * Options that bring service classes of their own.
 */
public interface ConfigSource {
    List<ClassHolder> getServices();
}
