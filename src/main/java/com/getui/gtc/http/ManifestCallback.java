package com.getui.gtc.http;

import java.util.Map;

/** Told how a config request ended; each step is optional. */
public abstract class ManifestCallback {
    /** The server answered with a message instead of a config. */
    public void onSuccess(String message) {
    }

    public void onSuccess(Map<String, String> header, Map<String, String> payload) {
    }

    /** An IOException means the server could not be reached. */
    public void onFailure(Exception exception) {
    }
}
