package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

public final class RemoveExtBean extends BaseActionBean {
    public int[] extIds;
}
