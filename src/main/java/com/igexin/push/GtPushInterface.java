package com.igexin.push;

import android.os.Bundle;

/** The push SDK's loading entry, handed the loader's parameters. */
public interface GtPushInterface {
    boolean loadSdk(Bundle bundle) throws Exception;
}
