package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The service classes that an AGConnect instance knows.
 */
public class ConfigStore {
    private final List<ClassHolder> services = new ArrayList<>();

    public ConfigStore(List<ClassHolder> services) {
        addServices(services);
    }

    public void addServices(List<ClassHolder> more) {
        if (more != null) {
            services.addAll(more);
        }
    }
}
