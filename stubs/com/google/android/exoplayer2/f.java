// Stand-in for ExoPlayer's Bundleable under its shrunk AAR name (ExoPlayer ships only as an AAR).
package com.google.android.exoplayer2;

import android.os.Bundle;

public interface f {
    /** Makes an instance from the Bundle that holds its fields. */
    interface a<T extends f> {
        T a(Bundle bundle);
    }
}
