/*
 * Gives a dialog text provider built without a preset value its title id, looked up by resource
 * name each time it is requested.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class UpdateTitleResource extends DialogTextProvider {
    public UpdateTitleResource() {
        super(null);
    }

    @Override
    public int getMessageId() {
        return ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
    }
}
