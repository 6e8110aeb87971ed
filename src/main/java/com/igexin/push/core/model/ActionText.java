/*
 * Carries four text fields and a token for an action on top of BaseActionBean; the text fields
 * start non-null and token starts null, with all accessors private.
 */
package com.igexin.push.core.model;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionText extends BaseActionBean {
    public String title = "";
    public String subtitle = "";
    /**
     * Unlike its three siblings, description starts from a decoded constant rather than an empty
     * literal.
     */
    public String description = StringDecoder.decode("").intern();
    public String summary = "";
    private String token;

    private String getToken() { return token; }

    private void setToken(String t) { this.token = t; }

    private String getTitle() { return title; }

    private void setTitle(String t) { this.title = t; }

    private String getSubtitle() { return subtitle; }

    private void setSubtitle(String s) { this.subtitle = s; }

    private String getSummary() { return summary; }

    private void setSummary(String s) { this.summary = s; }

    private String getDescription() { return description; }

    private void setDescription(String d) { this.description = d; }
}
