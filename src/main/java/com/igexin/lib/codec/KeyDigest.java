package com.igexin.lib.codec;

import com.igexin.base.util.StringUtil;

public final class KeyDigest {
    private KeyDigest() {
    }

    public static String digest(String text) {
        return StringUtil.getMD5(text);
    }
}
