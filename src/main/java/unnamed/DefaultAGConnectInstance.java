/*
 * Keeps a process-wide map of named app instances, each built from an options object, and sets up
 * the shared state they depend on. initializeWithOptions switches to the application context when
 * there is one, runs the context initializer, loads the plugin list once, registers the two option
 * processors and then creates or replaces the instance under the options' name. getOrCreate and
 * getInstanceByName synchronize on instanceLock, while the initialize methods are also
 * synchronized on the class.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultAGConnectInstance extends AGConnectInstance {
    /**
     * Guards the map in getOrCreate and getInstanceByName; initialize reads the map under the
     * class monitor only.
     */
    public static final Object instanceLock = new Object();
    /**
     * Keyed by options name; an override replaces the entry, so callers holding the old instance
     * keep it.
     */
    public static final Map<String, AGConnectInstance> instances = new HashMap<>();
    /**
     * Set by the first initializeWithOptions call and never reset, so later calls with other
     * contexts reuse that first list.
     */
    public static List<ClassHolder> plugins;
    public final ConfigStore cache;
    public final ConfigStore globalCache;
    public final AGConnectOptions options;

    /**
     * plugins is read here, so an instance built before initialization logs an error and its
     * globalCache gets a null plugin list; cache starts empty and takes services only when options
     * is also a ConfigSource.
     */
    public DefaultAGConnectInstance(AGConnectOptions options) {
        this.options = options;
        if (plugins == null) {
            Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        }
        this.globalCache = new ConfigStore(plugins);
        this.cache = new ConfigStore(null);
        if (options instanceof ConfigSource) {
            this.cache.addServices(((ConfigSource) options).getServices());
        }
    }

    public static AGConnectInstance getDefaultInstance() {
        return getInstanceByName(StringDecoder.decode("").intern());
    }

    /**
     * Check and put share one synchronized block, so two callers cannot both create an instance
     * for a missing name; with override true a new instance replaces any existing entry.
     */
    public static AGConnectInstance getOrCreate(AGConnectOptions options, boolean override) {
        AGConnectInstance result;
        synchronized (instanceLock) {
            result = instances.get(options.getName());
            if (result == null || override) {
                result = new DefaultAGConnectInstance(options);
                instances.put(options.getName(), result);
            }
        }
        return result;
    }

    /**
     * Never creates an instance; an unregistered name returns null after a warning, and for names
     * other than the fixed one the warning text has appName appended.
     */
    public static AGConnectInstance getInstanceByName(String appName) {
        AGConnectInstance result;
        synchronized (instanceLock) {
            result = instances.get(appName);
            if (result == null) {
                if (StringDecoder.decode("").intern().equals(appName)) {
                    Log.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                } else {
                    Log.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + appName);
                }
            }
        }
        return result;
    }

    public static synchronized void initialize(Context context) {
        // When the fixed-name entry already exists, options are not loaded at all and the call
        // only warns.
        if (instances.get(StringDecoder.decode("").intern()) != null) {
            Log.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        } else {
            initializeWithOptions(context, OptionsLoader.load(context));
        }
    }

    public static synchronized void initializeWithOptions(Context context, AGConnectOptions options) {
        Context appContext = context.getApplicationContext();
        // Without an application context the given context is used as is, after a warning.
        if (appContext == null) {
            Log.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        } else {
            context = appContext;
        }
        ContextInitializer.init(context);
        if (plugins == null) {
            plugins = new com.huawei.agconnect.core.a.ComponentDiscovery(context).loadEntries();
        }
        registerProcessors();
        // override is true, so every initialization replaces the instance for this options name.
        getOrCreate(options, true);
    }

    public static synchronized void initializeWithResolver(Context context, OptionsResolver optionsResolver) {
        initializeWithOptions(context, optionsResolver.resolve(context, StringDecoder.decode("").intern()));
    }

    // Registers two processors that pick an option value depending on the service type.
    public static void registerProcessors() {
        // Runs on every initializeWithOptions call, so this registration is repeated each time.
        ProcessorRegistry.register(StringDecoder.decode("").intern(), new ProcessorRegistry.Processor() {
            @Override
            public String process(AGConnectOptions option) {
                // The four service types are tested in order, each mapped to its own option key;
                // any other type returns null, and a null service type throws here instead.
                if (option.getServiceType().equals(EncodedStrings.FIRST)) {
                    return option.getString(StringDecoder.decode("").intern());
                }
                if (option.getServiceType().equals(EncodedStrings.THIRD)) {
                    return option.getString(StringDecoder.decode("").intern());
                }
                if (option.getServiceType().equals(EncodedStrings.SECOND)) {
                    return option.getString(StringDecoder.decode("").intern());
                }
                if (option.getServiceType().equals(EncodedStrings.FOURTH)) {
                    return option.getString(StringDecoder.decode("").intern());
                }
                return null;
            }
        });
        // Same four-way dispatch as the first processor, but under its own registry key and with
        // its own option keys.
        ProcessorRegistry.register(StringDecoder.decode("").intern(), new ProcessorRegistry.Processor() {
            @Override
            public String process(AGConnectOptions option) {
                if (option.getServiceType().equals(EncodedStrings.FIRST)) {
                    return option.getString(StringDecoder.decode("").intern());
                }
                if (option.getServiceType().equals(EncodedStrings.THIRD)) {
                    return option.getString(StringDecoder.decode("").intern());
                }
                if (option.getServiceType().equals(EncodedStrings.SECOND)) {
                    return option.getString(StringDecoder.decode("").intern());
                }
                if (option.getServiceType().equals(EncodedStrings.FOURTH)) {
                    return option.getString(StringDecoder.decode("").intern());
                }
                return null;
            }
        });
    }

    @Override
    public AGConnectOptions getOptions() {
        return this.options;
    }
}
