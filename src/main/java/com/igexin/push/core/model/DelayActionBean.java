package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

public final class DelayActionBean extends BaseActionBean {
    public long delaySeconds;
}
