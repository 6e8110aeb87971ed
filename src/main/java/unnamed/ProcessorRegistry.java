package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Processors that derive an option value (such as a route) from an app's options, by key.
 */
public class ProcessorRegistry {
    public interface Processor {
        String process(AGConnectOptions options);
    }

    private static final Map<String, Processor> PROCESSORS = new ConcurrentHashMap<>();

    public static void register(String key, Processor processor) {
        PROCESSORS.put(key, processor);
    }
}
