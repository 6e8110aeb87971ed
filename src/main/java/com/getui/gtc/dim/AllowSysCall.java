package com.getui.gtc.dim;

/** Whether a DIM lookup may ask the system when no cached value is valid. */
public enum AllowSysCall {
    ALL_ALLOW,
    NOT_ALLOW
}
