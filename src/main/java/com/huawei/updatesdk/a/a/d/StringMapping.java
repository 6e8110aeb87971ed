/*
 * Builds, once when the class is initialized, a fixed table that turns certain strings into
 * replacement strings, then answers queries against it. The static block decodes each key and
 * value through StringDecoder, interns them and stores them in a private HashMap. lookup is the
 * only reader: it returns the replacement for a known string or hands the input back unchanged.
 * The table is filled before any static method can run and is not written afterwards in this
 * class, so callers need no setup or call order beyond calling lookup.
 */
package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state and a static method, so it is used without creating instances.
 */
public class StringMapping {

	/**
	 * Written only by the static initializer below. The JVM's class initialization rules make the
	 * finished contents visible to every thread that later calls lookup without any locking, as
	 * long as nothing else writes to the map.
	 */
	private static final Map<String, String> mapping = new HashMap<>();

	static {
		// Each put decodes a key and its replacement and interns both, so the stored strings are
		// the canonical pooled instances. Values are never null, because intern is called on each
		// one. If the decoder throws here, class initialization aborts with
		// ExceptionInInitializerError, and every later use of the class fails. HashMap.put keeps
		// only the last value written for a key, so the order of these lines decides the result
		// wherever two of them decode to equal keys.
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		// This key is decoded once and reused by two puts further down, so both of them target
		// exactly the same entry.
		String repeatedKey = StringDecoder._se_v1("").intern();
		// The later put with the same key replaces this value, so the entry ends up holding the
		// value written there, not this one.
		mapping.put(repeatedKey, StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		// Overwrites the entry created with repeatedKey above, so this value is the one lookup
		// returns for that key.
		mapping.put(repeatedKey, StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		mapping.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
	}

	/**
	 * Returns the mapped replacement when the argument equals a stored key, and the argument
	 * itself otherwise, so unknown strings pass through untouched. Matching uses String.equals and
	 * hashCode, so the caller's string need not be the interned instance. A null argument matches
	 * no key, because every key comes from intern and is non-null, so null is returned.
	 */
	public static String lookup(String string) {
		Map<String, String> map = StringMapping.mapping;
		// For example, a string that was stored as a key with value V yields V. Any other string
		// comes back exactly as given, including one that equals a stored value but is not itself
		// a key.
		return map.containsKey(string) ? map.get(string) : string;
	}
}
