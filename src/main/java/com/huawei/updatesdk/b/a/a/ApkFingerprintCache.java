/*
 * Computes a digest of an installed package's APK file and caches it, so the file is re-hashed
 * only when the package's update time or version code changes, or when no stored digest exists.
 * getFingerprint checks an in-memory map first. It then compares a persisted stamp built from the
 * update time, version code and package name against CacheStore to detect a change. On a change or
 * an empty stored digest it recomputes the digest, and it writes the result to both caches. One
 * shared instance is obtained through getInstance.
 */
package com.huawei.updatesdk.b.a.a;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.codec.FileUtils;
import com.huawei.updatesdk.core.cache.CacheStore;

import java.util.HashMap;
import java.util.Map;

public class ApkFingerprintCache
{
	/**
	 * Keyed by package name; each entry keeps the digest along with the update time and version
	 * code it was computed for. Access is not synchronized.
	 */
	private final Map<String,ApkFingerprint> fingerprints = new HashMap();
	
	private static ApkFingerprintCache instance;
	
	private ApkFingerprintCache(){}
	
	/**
	 * Lazily creates the single instance; the lock makes concurrent first calls share one object.
	 */
	public static synchronized ApkFingerprintCache getInstance()
	{
		if (instance == null) {
			instance = new ApkFingerprintCache();
		}
		return instance;
	}
	
	public String getFingerprint(PackageInfo paramPackageInfo){
		if ((paramPackageInfo != null) && (paramPackageInfo.packageName != null) && (!TextUtils.isEmpty(paramPackageInfo.applicationInfo.sourceDir))) {
			// reuse the in-memory value while the package is unchanged
			ApkFingerprint cached = this.fingerprints.get(paramPackageInfo.packageName);
			if ((cached != null) && (cached.getLastUpdateTime() == paramPackageInfo.lastUpdateTime) && (cached.getVersionCode() == paramPackageInfo.versionCode)) {
				return cached.getFingerprint();
			}
			// The stamp joins the three values with no separator, e.g. time 1700, version 5 and
			// "a.b" give "17005a.b".
			StringBuilder localStringBuilder1 = new StringBuilder();
			localStringBuilder1.append(paramPackageInfo.lastUpdateTime);
			localStringBuilder1.append(paramPackageInfo.versionCode);
			localStringBuilder1.append(paramPackageInfo.packageName);
			
			String str1 = StringDecoder._se_v1("").intern() + paramPackageInfo.packageName;
			String str2 = StringDecoder._se_v1("").intern() + paramPackageInfo.packageName;
			// Also true when no stamp was stored yet; the new stamp is saved at once.
			boolean bool = !TextUtils.equals(localStringBuilder1.toString(), CacheStore.getInstance().getValue(str1));
			if (bool) {
				CacheStore.getInstance().saveValue(str1, localStringBuilder1.toString());
			}
			String str3 = CacheStore.getInstance().getValue(str2);
			// stored value is missing or the package changed: recompute it from the APK file
			if ((TextUtils.isEmpty(str3)) || (bool)) {
				// Hashes the file at sourceDir; the result is persisted under the second key.
				str3 = FileUtils.computeFileDigest(paramPackageInfo.applicationInfo.sourceDir,
						StringDecoder._se_v1("").intern());
				CacheStore.getInstance().saveValue(str2, str3);
			}
			
			// Refreshing the memory entry lets the next call with the same time and version return
			// without touching CacheStore.
			ApkFingerprint entry = new ApkFingerprint();
			entry.setFingerprint(str3);
			entry.setLastUpdateTime(paramPackageInfo.lastUpdateTime);
			entry.setVersionCode(paramPackageInfo.versionCode);
			this.fingerprints.put(paramPackageInfo.packageName, entry);
			return str3;
		}
		return null;
	}
}
