package com.igexin.push.config;

import com.igexin.push.core.filestore.FileKeyValueStore;

/** Writes the server's config text to the settings store, to be read on the next start. */
public final class ConfigWriter {
    public static final String KEY_CONFIG = "sdk_config";

    private ConfigWriter() {
    }

    public static void write(String config, boolean keep) {
        if (keep) {
            FileKeyValueStore.getInstance().put(KEY_CONFIG, config);
        }
    }
}
