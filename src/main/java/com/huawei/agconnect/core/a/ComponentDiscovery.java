/*
 * Discovers and loads module providers declared as meta-data on the app's ServiceDiscovery service
 * component. loadEntries drives the flow: getProviderNames reads that meta-data through
 * getMetaData, keeps the keys whose value matches a fixed marker, and sorts the named classes by
 * priority. Each name is then instantiated by loadProvider, initialised with the shared context
 * and asked for its ClassHolder entries, which are concatenated in priority order. A missing
 * package manager, component or class, or a malformed key, is logged and skipped rather than
 * thrown.
 */
package com.huawei.agconnect.core.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ClassHolder;
import unnamed.EntryProvider;

public class ComponentDiscovery {
    public final Context context;

    public ComponentDiscovery(Context context) {
        this.context = context;
    }

    // Orders meta-data entries by their priority value, lowest first.
    public static class PriorityComparator implements Serializable, Comparator {
        private PriorityComparator() {
        }

        /**
         * Subtracts the two priorities, so a negative result puts the first entry earlier; for
         * priorities 5 and 20 it returns -15.
         */
        public int comparePriority(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> entry2) {
            return entry.getValue().intValue() - entry2.getValue().intValue();
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return comparePriority((Map.Entry) obj, (Map.Entry) obj2);
        }
    }

    // Collects module class names from the service meta-data, sorted by priority (default 1000).
    public final List<String> getProviderNames() {
        // Returned empty when the component has no meta-data, so callers never get null.
        ArrayList providerNames = new ArrayList();
        Bundle metaData = getMetaData();
        if (metaData == null) {
            return providerNames;
        }
        // Keyed by class name, so a class declared twice keeps whichever priority the Bundle
        // iteration put last.
        HashMap priorities = new HashMap(10);
        for (String str : metaData.keySet()) {
            String string = metaData.getString(str);
            String expectedValue = StringDecoder._se_v1("");
            if (expectedValue.intern().equals(string)) {
                // String.split treats the separator as a regular expression; a key splits into the
                // class name and an optional priority.
                String[] split = str.split(StringDecoder._se_v1("").intern());
                String tag = StringDecoder._se_v1("").intern();
                if (split.length == 2) {
                    try {
                        // A non-numeric priority throws here, and that key is only logged and left
                        // out.
                        priorities.put(split[0], Integer.valueOf(split[1]));
                    } catch (NumberFormatException e) {
                        Log.e(tag,
                                StringDecoder._se_v1("").intern() + e.getMessage());
                    }
                } else if (split.length == 1) {
                    // Without a priority the class gets 1000; for keys A with 5, B with none and C
                    // with 20, the sorted names are A, C, B.
                    priorities.put(split[0], 1000);
                } else {
                    Log.e(tag,
                            StringDecoder._se_v1("").intern() + str);
                }
            }
        }
        ArrayList sortedEntries = new ArrayList(priorities.entrySet());
        // Collections.sort is stable, but equal priorities keep the HashMap's iteration order,
        // which is unspecified.
        Collections.sort(sortedEntries, new PriorityComparator());
        Iterator it = sortedEntries.iterator();
        while (it.hasNext()) {
            providerNames.add((String) ((Map.Entry) it.next()).getKey());
        }
        return providerNames;
    }

    public final Bundle getMetaData() {
        String tag = StringDecoder._se_v1("").intern();

        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            // Meta-data is read from the ServiceDiscovery service declared for this context's
            // package; without GET_META_DATA the metaData field is not filled in.
            ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(this.context, ServiceDiscovery.class), PackageManager.GET_META_DATA);
            if (serviceInfo != null) {
                return serviceInfo.metaData;
            }
            Log.e(tag,
                       StringDecoder._se_v1("").intern());
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag,
                       StringDecoder._se_v1("").intern() + e.getLocalizedMessage());
            return null;
        }
    }

    public final <T extends EntryProvider> T loadProvider(String className) {
        String logMessage;
        String tag = StringDecoder._se_v1("").intern();

        try {
            Class<?> cls = Class.forName(className);
            // Classes that do not implement EntryProvider are rejected before instantiation;
            // accepted ones need an accessible no-argument constructor for newInstance.
            if (EntryProvider.class.isAssignableFrom(cls)) {
                return (T) Class.forName(className).newInstance();
            }
            Log.e(tag, cls
                    + StringDecoder._se_v1("").intern());
            return null;
        } catch (ClassNotFoundException e) {
            logMessage = StringDecoder._se_v1("").intern() + e.getMessage();
            Log.e(tag, logMessage);
            return null;
        } catch (InstantiationException e2) {
            logMessage = StringDecoder._se_v1("").intern() + e2.getLocalizedMessage();
            Log.e(tag, logMessage);
            return null;
        } catch (IllegalAccessException e3) {
            logMessage = StringDecoder._se_v1("").intern() + e3.getLocalizedMessage();
            Log.e(tag, logMessage);
            return null;
        }
    }

    public List<ClassHolder> loadEntries() {
        String tag = StringDecoder._se_v1("").intern();
        Log.i(tag,
                StringDecoder._se_v1("").intern());
        List<String> moduleNames = getProviderNames();
        ArrayList entries = new ArrayList();
        for (String str : moduleNames) {
            EntryProvider loadModule = loadProvider(str);
            if (loadModule != null) {
                // init runs before loadEntries on each provider; providers that failed to load or
                // returned a null list contribute nothing.
                loadModule.init(this.context);
                List<ClassHolder> loadEntries = loadModule.loadEntries(this.context);
                if (loadEntries != null) {
                    entries.addAll(loadEntries);
                }
            }
        }
        Log.i(tag,
                StringDecoder._se_v1("").intern() + Integer.valueOf(entries.size()));
        return entries;
    }
}
