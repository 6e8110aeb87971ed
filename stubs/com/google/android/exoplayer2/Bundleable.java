// Stand-in for ExoPlayer's Bundleable (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2;

import android.os.Bundle;

public interface Bundleable {
    interface Creator<T extends Bundleable> {
        T fromBundle(Bundle bundle);
    }
}
