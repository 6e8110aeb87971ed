/*
 * Supplies the device values that VerifyConfig's overrides ask for: a fixed brand string, the
 * product name only when the device check passes, a stored signature, a single tag and a constant
 * type of 2.
 */
package com.huawei.updatesdk.device;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.common.utils.device.DeviceUtils;
import com.huawei.updatesdk.a.a.d.h.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo extends VerifyConfig
{

    public DeviceInfo()
    {
    }

    @Override
    public String getBrand()
    {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getModel()
    {
        if(DeviceUtils.isSupported())
        {
            return Build.PRODUCT;
        } else
        {
            return "";
        }
    }

    @Override
    public String getSign()
    {
        // An empty string, not null, is returned when nothing has been stored under the key.
        return PreferenceStore.get(StringDecoder._se_v1("").intern(), "");
    }

    @Override
    public List<String> getTags()
    {
        ArrayList<String> arraylist = new ArrayList<String>();
        arraylist.add(StringDecoder._se_v1("").intern());
        return arraylist;
    }

    @Override
    public int getType()
    {
        return 2;
    }
}
