package com.getui.gtc.util.dim;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceIdManager;
import com.getui.gtc.dim.settings.DimConfig;

/** Brings up DIM once: the device-id source and the DIM settings with their receiver. */
public final class DimHelper {
    private DimHelper() {
        DeviceIdManager.init(GtcProvider.context());
        DimConfig.Holder.getInstance();
    }

    public static final class Holder {
        private static final DimHelper instance = new DimHelper();

        public static DimHelper getInstance() {
            return instance;
        }
    }
}
