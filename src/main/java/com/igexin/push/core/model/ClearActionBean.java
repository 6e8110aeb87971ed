package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ClearActionBean extends BaseActionBean {
    public String targetId;
    public boolean clearAll;
}
