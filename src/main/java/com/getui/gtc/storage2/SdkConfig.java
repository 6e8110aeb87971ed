package com.getui.gtc.storage2;

/** The core's own store: the Database with its ConfigEditor and CacheTable (the download state). */
public final class SdkConfig {
    private SdkConfig() {
    }

    public static final class ConfigManager {
        private static ConfigManager instance;
        public final ConfigEditor editor;
        public final CacheTable downloadDao;

        private ConfigManager() {
            Database database = new Database();
            editor = database.addTable(new ConfigEditor());
            downloadDao = database.addTable(new CacheTable());
        }

        public static synchronized ConfigManager getInstance() {
            if (instance == null) {
                instance = new ConfigManager();
            }
            return instance;
        }
    }
}
