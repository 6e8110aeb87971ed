// Stand-in for just_audio's AudioPlayer (an AAR, not on Maven Central). The player engine with its audio
// output is not rebuilt here: a player is created with its id and settings and can be disposed.
package com.ryanheise.just_audio;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;
import java.util.Map;

public class AudioPlayer {
    public final String id;
    public final Map<?, ?> audioLoadConfiguration;
    public final List<Object> audioEffects;
    public final Boolean offloadSchedulingEnabled;
    private boolean disposed;

    public AudioPlayer(Context context, BinaryMessenger messenger, String id, Map<?, ?> audioLoadConfiguration,
                       List<Object> audioEffects, Boolean offloadSchedulingEnabled) {
        this.id = id;
        this.audioLoadConfiguration = audioLoadConfiguration;
        this.audioEffects = audioEffects;
        this.offloadSchedulingEnabled = offloadSchedulingEnabled;
    }

    /** Disposes of the player. */
    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
