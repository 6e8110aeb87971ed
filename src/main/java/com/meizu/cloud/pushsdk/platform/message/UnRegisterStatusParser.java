package com.meizu.cloud.pushsdk.platform.message;

/** Reads the status objects from their JSON form. */
public class UnRegisterStatusParser {
    public static UnRegisterStatus parse(String json) {
        return new UnRegisterStatus(json);
    }

    public static RegisterStatus parseRegisterStatus(String json) {
        return new RegisterStatus(json);
    }

    public static SubAliasStatus parseSubAliasStatus(String json) {
        return new SubAliasStatus(json);
    }

    public static SubTagsStatus parseSubTagsStatus(String json) {
        return new SubTagsStatus(json);
    }

    public static PushSwitchStatus parsePushSwitchStatus(String json) {
        return new PushSwitchStatus(json);
    }
}
