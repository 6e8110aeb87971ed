package com.vivo.push.model;

import java.util.Map;

/** A notification that the push service sends: text, images, and what a click does. */
public final class InsideNotificationItem {
    public long msgId;
    public int targetType;
    public String targetContent;
    public String title;
    public String content;
    public String iconUrl;
    public String coverUrl;
    public String purePicUrl;
    public boolean showBigPicOnMobileNet;
    public int skipType;
    public String skipContent;
    public Map<String, String> params;

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public final String getTragetContent() {
        return this.targetContent;
    }

    public final boolean isShowBigPicOnMobileNet() {
        return this.showBigPicOnMobileNet;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getPurePicUrl() {
        return this.purePicUrl;
    }

    public final void clearCoverUrl() {
        this.coverUrl = null;
    }

    public final void clearPurePicUrl() {
        this.purePicUrl = null;
    }
}
