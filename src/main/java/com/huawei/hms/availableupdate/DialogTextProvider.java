package com.huawei.hms.availableupdate;

/** The string ids of one update dialog's title, message and button; 0 where a dialog has none. */
public abstract class DialogTextProvider {
    public DialogTextProvider(Object owner) {
    }

    public int getTitleId() {
        return 0;
    }

    public int getMessageId() {
        return 0;
    }

    public int getButtonId() {
        return 0;
    }
}
