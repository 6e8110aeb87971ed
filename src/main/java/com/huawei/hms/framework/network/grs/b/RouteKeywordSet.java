/*
 * Holds a fixed set of route keywords, added in the constructor, which CountryResolver wraps
 * read-only and matches trimmed input tokens against.
 */
package com.huawei.hms.framework.network.grs.b;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;

/**
 * hard code default keyword set.
 *
 */
final class RouteKeywordSet extends HashSet<String> {

    /**
     * default keyword set.
     */
    public RouteKeywordSet(int initialCapacity) {
        super(initialCapacity);
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
    }
}
