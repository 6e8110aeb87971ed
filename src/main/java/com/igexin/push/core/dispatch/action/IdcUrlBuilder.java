package com.igexin.push.core.dispatch.action;

import org.json.JSONArray;

/** The IDC config address: the first entry of the IDC list. */
public final class IdcUrlBuilder {
    private IdcUrlBuilder() {
    }

    public static String build(JSONArray idc) {
        return idc == null || idc.length() == 0 ? null : idc.optString(0);
    }
}
