/*
 * Holds the settings and run state of one action as public mutable fields on top of
 * BaseActionBean, most with defaults set at construction. Every getter and setter except
 * setMaxRetries is private, so other classes work with the fields directly. setMaxRetries is the
 * only public method and the only one that checks its input, mapping out-of-range counts back to
 * the default of 3. No method here reads one field to set another, so the fields share no rules
 * beyond their starting values.
 */
package com.igexin.push.core.model;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionConfig extends BaseActionBean {
    public String title;
    public String content;
    public String message;
    public int priority;
    public boolean started;
    /**
     * autoStart, reportOnStart, reportOnEnd, visible and enabled all start true, so these flags
     * are on in a new instance until something clears them.
     */
    public boolean autoStart=true;
    public boolean reportOnStart=true;
    public boolean reportOnEnd=true;
    public String actionUrl=null;
    public String actionMode=null;
    public int level=0;
    public String actionTag;
    /**
     * The chained assignment stores one interned value in both actionTag and actionLabel; after
     * construction each field changes only through its own setter or a direct write.
     */
    public String actionLabel=actionTag=StringDecoder.decode("").intern();
    /**
     * The default of 3 equals the value setMaxRetries falls back to, so an unset count and an
     * out-of-range count end up the same.
     */
    public int maxRetries=3;
    public int delayTime=0;
    public String payload="";
    /**
     * count starts at 1, while retryCount, level, delayTime, startTime and flags start at 0.
     */
    public int count=1;
    public String target=null;
    public boolean finished=false;
    public String reason=null;
    public String result=null;
    public int retryCount=0;
    public String nextAction=null;
    public String extra=null;
    public boolean visible=true;
    public boolean enabled=true;
    public int startTime=0;
    public int flags=0;

    private String getTitle() { return title; }
    private void setTitle(String t) { this.title = t; }

    private String getContent() { return content; }
    private void setContent(String c) { this.content = c; }

    private String getMessage() { return message; }
    private void setMessage(String m) { this.message = m; }

    private int getPriority() { return priority; }
    private void setPriority(int p) { this.priority = p; }

    private boolean isStarted() { return started; }
    /**
     * Unlike the other setters this takes no argument and can only set started to true; clearing
     * it needs a direct write to the public field.
     */
    private void markStarted() { this.started = true; }

    private boolean isAutoStart() { return autoStart; }
    private void setAutoStart(boolean a) { this.autoStart = a; }

    private boolean isReportOnStart() { return reportOnStart; }
    private void setReportOnStart(boolean r) { this.reportOnStart = r; }

    private boolean isReportOnEnd() { return reportOnEnd; }
    private void setReportOnEnd(boolean r) { this.reportOnEnd = r; }

    private String getActionUrl() { return actionUrl; }
    private void setActionUrl(String url) { this.actionUrl = url; }

    private String getActionMode() { return actionMode; }
    private void setActionMode(String mode) { this.actionMode = mode; }

    private int getLevel() { return level; }
    private void setLevel(int l) { this.level = l; }

    private String getActionTag() { return actionTag; }
    private void setActionTag(String tag) { this.actionTag = tag; }

    private String getActionLabel() { return actionLabel; }
    private void setActionLabel(String label) { this.actionLabel = label; }

    // values outside 0..4 fall back to 3
    public final void setMaxRetries(int retries) {
        // Both bounds are inclusive: 0 and 4 are kept as given, while 5 or -1 become 3.
        if (retries > 4 || retries < 0) {
            this.maxRetries = 3;
        } else {
            this.maxRetries = retries;
        }
    }
    private int getMaxRetries() { return maxRetries; }

    private int getDelayTime() { return delayTime; }
    private void setDelayTime(int d) { this.delayTime = d; }

    private String getPayload() { return payload; }
    private void setPayload(String p) { this.payload = p; }

    private int getCount() { return count; }
    private void setCount(int c) { this.count = c; }

    private String getTarget() { return target; }
    private void setTarget(String t) { this.target = t; }

    private boolean isFinished() { return finished; }
    private void setFinished(boolean f) { this.finished = f; }

    private String getReason() { return reason; }
    private void setReason(String r) { this.reason = r; }

    private String getResult() { return result; }
    private void setResult(String r) { this.result = r; }

    private int getRetryCount() { return retryCount; }
    private void setRetryCount(int r) { this.retryCount = r; }

    private String getNextAction() { return nextAction; }
    private void setNextAction(String n) { this.nextAction = n; }

    private String getExtra() { return extra; }
    private void setExtra(String e) { this.extra = e; }

    private boolean isVisible() { return visible; }
    private void setVisible(boolean v) { this.visible = v; }

    private boolean isEnabled() { return enabled; }
    private void setEnabled(boolean e) { this.enabled = e; }

    private int getStartTime() { return startTime; }
    private void setStartTime(int s) { this.startTime = s; }

    private int getFlags() { return flags; }
    private void setFlags(int f) { this.flags = f; }
}
