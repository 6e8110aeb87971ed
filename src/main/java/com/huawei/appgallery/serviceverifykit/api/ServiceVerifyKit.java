package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ComponentVerifier;
import unnamed.VerifyResult;

/**
 * Finds the app-market component that this phone trusts: the Builder collects the intent to resolve, the
 * trusted packages and the meta-data items to check, runs ComponentVerifier over the resolved components and
 * answers with the package name of the best one.
 */
public class ServiceVerifyKit {

    /** One meta-data item that a component should carry: key a(), value b(). */
    public static class b {
        private final String key;
        private final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY, BROADCAST, SERVICE
        }

        private Context context;
        private Intent intent;
        private ComponentType componentType;
        private final List<String> trustedPackages = new ArrayList<>();
        private final List<b> checkItems = new ArrayList<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType componentType) {
            this.intent = intent;
            this.componentType = componentType;
            return this;
        }

        public Builder d(List<String> packages) {
            trustedPackages.addAll(packages);
            return this;
        }

        /** Asks for meta-data key serviceName with value appId. */
        public Builder a(String appId, String serviceName) {
            checkItems.add(new b(serviceName, appId));
            return this;
        }

        /** The package name of the best verified component, or null when none is verified. */
        public String b() {
            ComponentVerifier verifier = new ComponentVerifier(context);
            verifier.init(intent == null ? null : intent.getAction(), null, null, null, null,
                    new HashMap<String, String[]>(), new HashMap<String, Integer>(), 0, trustedPackages, checkItems,
                    2, null, null, intent, componentType);
            List<VerifyResult> results = verifier.findVerifiedComponents();
            VerifyResult best = null;
            for (VerifyResult result : results == null ? new ArrayList<VerifyResult>() : results) {
                if (best == null || result.compareTo(best) > 0) {
                    best = result;
                }
            }
            return best == null ? null : best.packageName;
        }
    }
}
