package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** Whether a notification sounds, lights and vibrates. */
public class NotifyType implements Serializable {
    private boolean sound = true;
    private boolean lights = true;
    private boolean vibrate = true;

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isLights() {
        return lights;
    }

    public void setLights(boolean lights) {
        this.lights = lights;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }
}
