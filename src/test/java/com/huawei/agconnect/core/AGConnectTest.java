package com.huawei.agconnect.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.AGConnectInitProvider;
import unnamed.AGConnectInstance;
import unnamed.AGConnectOptions;
import unnamed.ClassHolder;
import unnamed.DefaultAGConnectInstance;
import unnamed.EncodedText;

@RunWith(RobolectricTestRunner.class)
public class AGConnectTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void agconnectStartsFromItsProviderAndGivesInstancesByName() {
        Robolectric.setupContentProvider(AGConnectInitProvider.class);
        AGConnectInstance started = DefaultAGConnectInstance.getDefaultInstance();
        assertEquals(new EncodedText("global"), started.getOptions().getServiceType());

        AGConnectOptions second = new AGConnectOptions("second", new JSONObject());
        AGConnectInstance created = DefaultAGConnectInstance.getOrCreate(second, false);
        assertSame(created, DefaultAGConnectInstance.getOrCreate(second, false));
        assertSame(created, DefaultAGConnectInstance.getInstanceByName("second"));
        assertSame(second, created.getOptions());
    }

    @Test
    public void componentDiscoveryLoadsTheEntryProvidersNamedInTheManifest() throws Exception {
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = context.getPackageName();
        discovery.name = ServiceDiscovery.class.getName();
        discovery.applicationInfo = context.getApplicationInfo();
        discovery.metaData = new Bundle();
        // the marker value and the name/priority separator are hidden strings (""), so only a one-letter
        // class name stays whole; "E" is such a provider, a longer name is split apart and skipped
        discovery.metaData.putString("E", "");
        discovery.metaData.putString("unnamed.EntryProvider", "");
        discovery.metaData.putString("F", "other marker");
        shadowOf(context.getPackageManager()).addOrUpdateService(discovery);

        List<ClassHolder> entries = new com.huawei.agconnect.core.a.ComponentDiscovery(context).loadEntries();
        assertEquals(1, entries.size());
        assertEquals(Class.forName("E"), entries.get(0).getClazz());
    }
}
