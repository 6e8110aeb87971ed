package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class StringMapping {

	private static final Map<String, String> a = new HashMap<>();

	static {
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		String repeatedKey = StringDecoder._se_v1("").intern();
		a.put(repeatedKey, StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(repeatedKey, StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		a.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
	}

	public static String lookup(String string) {
		Map<String, String> map = StringMapping.a;
		return map.containsKey(string) ? map.get(string) : string;
	}
}
