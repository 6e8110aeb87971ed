package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The extra values a view model is created with. */
public abstract class ModelExtras {
    public final Map<String, Object> values = new HashMap<>();
}
