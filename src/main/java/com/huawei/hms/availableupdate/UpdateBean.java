package com.huawei.hms.availableupdate;

import java.io.Serializable;

/**
 * What the bridge Activity is asked to update: the package, the version the client needs, the name to show
 * in the prompt, and whether the user confirms first.
 */
public class UpdateBean implements Serializable {
    private final String packageName;
    private final int clientVersionCode;
    private final String promptMessage;
    private final boolean needConfirm;

    public UpdateBean(String packageName, int clientVersionCode, String promptMessage, boolean needConfirm) {
        this.packageName = packageName;
        this.clientVersionCode = clientVersionCode;
        this.promptMessage = promptMessage;
        this.needConfirm = needConfirm;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getClientVersionCode() {
        return clientVersionCode;
    }

    public String getPromptMessage() {
        return promptMessage;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }
}
