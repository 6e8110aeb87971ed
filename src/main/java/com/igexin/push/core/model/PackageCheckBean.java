package com.igexin.push.core.model;

import com.igexin.push.extension.mod.BaseActionBean;

public final class PackageCheckBean extends BaseActionBean {
    public String packageName;
    public String installedAction;
    public String notInstalledAction;
}
