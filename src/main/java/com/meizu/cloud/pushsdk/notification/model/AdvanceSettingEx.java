package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

public class AdvanceSettingEx implements Serializable {
    private String soundTitle;

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}
