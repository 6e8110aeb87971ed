package unnamed;

import android.content.Context;

import java.util.List;

/**
 * A component that AGConnect finds through the ServiceDiscovery meta-data; it lists its service classes.
 */
public interface EntryProvider {
    void init(Context context);

    List<ClassHolder> loadEntries(Context context);
}
