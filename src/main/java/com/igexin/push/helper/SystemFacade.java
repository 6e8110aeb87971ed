package com.igexin.push.helper;

public final class SystemFacade extends SdkSetupChecker {
    private SystemFacade() {
    }
}
