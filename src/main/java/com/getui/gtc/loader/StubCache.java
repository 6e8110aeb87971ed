package com.getui.gtc.loader;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.crypto.CryptHelper;
import com.getui.gtc.dyc.config.ConfigManager;
import com.getui.gtc.entity.ConfigSet;
import com.getui.gtc.filesys.FileUtils;
import com.getui.gtc.http.RemoteFetcher;
import com.getui.gtc.http2.FileDownloader;
import com.getui.gtc.log.LogUtil;

import java.io.File;
import java.util.Map;

/**
 * The modules' extensions: a registered module's extension list is fetched from its config URL and kept
 * as the module's dynamic config; each enabled extension not yet processed is downloaded, decrypted with
 * its key (extra) and kept when its digest matches its tag, in files/gtc_ext under a name made from its URL.
 */
public final class StubCache {

    private StubCache() {
    }

    public static final class InstanceHolder {
        private static final StubCache instance = new StubCache();

        public static StubCache getInstance() {
            return instance;
        }
    }

    public void register(SdkInfo info) {
        Map<String, String> config = RemoteFetcher.fetch(info, null);
        if (config == null) {
            return;
        }
        ConfigManager.saveConfig(GtcProvider.context(), info.getModuleName(), config);
        ConfigSet set = ConfigSet.parse(config);
        if (set == null) {
            return;
        }
        for (int i = 0; i < set.items.size(); i++) {
            ConfigSet.ConfigItem item = set.itemAt(i);
            if (item.enabled && !item.processed) {
                install(item);
            }
        }
    }

    /** Drops the extension that came from the URL (the server removed it). */
    public void register(String url) {
        FileUtils.deleteRecursive(extensionFile(url));
    }

    private void install(ConfigSet.ConfigItem item) {
        File file = extensionFile(item.url);
        File raw = new File(file.getPath() + ".download");
        try {
            FileDownloader.downloadFile(item, raw.getPath());
            CryptHelper.transformFile(raw, file, item.extra);
            if (!FileUtils.digestFile(file.getPath()).equalsIgnoreCase(item.tag)) {
                FileUtils.deleteRecursive(file);
            }
        } catch (Exception e) {
            LogUtil.warn(e);
        } finally {
            FileUtils.deleteRecursive(raw);
        }
    }

    private static File extensionFile(String url) {
        File dir = new File(GtcProvider.context().getFilesDir(), "gtc_ext");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(String.valueOf(url).hashCode()));
    }
}
