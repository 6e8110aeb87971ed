/*
 * Supplies a dialog title whose resource id is looked up by name on every call, passing null to
 * the parent constructor.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Dialog text provider with the default title.
 */
public class DefaultDialogTextProvider extends DialogTextProvider {
    public DefaultDialogTextProvider() {
        super(null);
    }

    @Override
    public int getTitleId() {
        return ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
    }
}
