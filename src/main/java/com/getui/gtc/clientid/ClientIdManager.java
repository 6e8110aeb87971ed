/*
 * Works out and keeps an identifier for this app install, and tells listeners when the server
 * replaces it. initialize reads manifest metadata to override the server lists, key, secret and
 * appId, and hands the server lists to ServerManager. It then looks for a clientId in the config
 * editor, then in an encrypted cache file. If neither has one, it falls back to a local device id,
 * which it either finds in storage or generates, and asks the server for an id asynchronously. The
 * server reply replaces clientId, notifies the callbacks queued by registerCallback, clears them,
 * and writes the id back to the config editor and the encrypted file.
 */
package com.getui.gtc.clientid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.storage2.ConfigEditor;
import com.getui.gtc.storage2.SdkConfig;
import com.getui.gtc.http2.DeviceInfoUploader;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.DbCache;
import com.getui.gtc.storage.FileCache;
import com.getui.gtc.crypto.CryptHelper;
import com.getui.gtc.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Client ID 管理类
 */
public final class ClientIdManager {

	/**
	 * 服务端分配的id
	 */
	public volatile static String clientId;

	/**
	 * 首选服务器列表
	 */
	public static String primaryServers;

	/**
	 * 备用服务器列表
	 */
	public static String backupServers;

	/**
	 * 二级服务器列表
	 */
	public static String secondaryServers;

	/**
	 * appId，默认为包名
	 */
	public static String appId = GtcProvider.context().getPackageName();

	/**
	 * Default from a built-in string; initialize replaces it only when the manifest metadata gives
	 * a non-empty value.
	 */
	public static String appKey = StringDecoder._se_v1("").intern();

	/**
	 * Same rule as appKey: a non-empty metadata value replaces this default.
	 */
	public static String appSecret = StringDecoder._se_v1("").intern();

	/**
	 * 本地生成的 deviceId
	 */
	public static String generatedId;

	/**
	 * 从本地缓存读取的 deviceId
	 */
	public static String deviceId;

	/**
	 * Filled by registerCallback, then walked and emptied by the server-result handler in
	 * requestClientId.
	 */
	private final static List<GtcIdCallback> callbacks = new ArrayList<>();

	/**
	 * Only its write lock is taken, in saveClientId.
	 */
	private final static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * The steps run in a fixed order: metadata overrides, then server map setup, then the clientId
	 * lookup. This is because the server lists built here come from the fields the metadata step
	 * may have just set.
	 */
	public static void initialize(){
		/* 初始化服务器信息 */
		String backup = StringDecoder._se_v1("").intern();
		String secondary = StringDecoder._se_v1("").intern();
		String primary = StringDecoder._se_v1("").intern();
		String ip = StringDecoder._se_v1("").intern();
		try {
			// GET_META_DATA is needed for metaData to be filled in; any failure here is logged at
			// the catch below and the defaults stay.
			ApplicationInfo appInfo = GtcProvider.context().getPackageManager().getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// 优选域名
				String value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
				// A missing or empty value leaves the field as it was, so metadata can only add a
				// value, never clear one.
				if(!TextUtils.isEmpty(value)) {
					primaryServers = value;
				}
				// 备选域名
				value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
				if(!TextUtils.isEmpty(value)) {
					backupServers = value;
				}
				// 二级域名配置
				value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
				if(!TextUtils.isEmpty(value)){
					secondaryServers = value;
				}
				// 设置 AppKey
				value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
				if(!TextUtils.isEmpty(value)){
					appKey = value;
				}
				// 设置 AppSecret
				value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
				if(!TextUtils.isEmpty(value)){
					appSecret = value;
				}
				// 读取配置数据，设置 appId 字段，按顺序取第一个非空的 key
				value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
				if (TextUtils.isEmpty(value)) {
					value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
					if (TextUtils.isEmpty(value)) {
						value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
						if (TextUtils.isEmpty(value)) {
							value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
							if (TextUtils.isEmpty(value)) {
								value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
								if (TextUtils.isEmpty(value)) {
									value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
									if (TextUtils.isEmpty(value)) {
										value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
										if (TextUtils.isEmpty(value)) {
											value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
											if (TextUtils.isEmpty(value)) {
												value = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
												if (!TextUtils.isEmpty(value)) {
													appId = value;
												}
											} else {
												appId = value;
											}
										} else {
											appId = value;
										}
									} else {
										appId = value;
									}
								} else {
									appId = value;
								}
							} else {
								appId = value;
							}
						} else {
							appId = value;
						}
					} else {
						appId = value;
					}
				} else {
					appId = value;
				}
			}
		} catch (Throwable ex) {
			LogUtil.error(ex);
		}

		Map<String, List<String>> configServerMap = new HashMap<>(); // 初始化服务器信息
		try {
			// If primaryServers is still null, split throws and the catch stores a list split from
			// a built-in default string instead; the next two blocks do the same for their lists.
			configServerMap.put(primary, Arrays.asList(primaryServers.split(ip)));
		} catch (Throwable ex) {
			configServerMap.put(primary, Arrays.asList(StringDecoder._se_v1("").intern().split(ip)));
		}
		try {
			configServerMap.put(secondary, Arrays.asList(secondaryServers.split(ip)));
		} catch (Throwable ex) {
			configServerMap.put(secondary, Arrays.asList(StringDecoder._se_v1("").intern().split(ip)));
		}
		try {
			configServerMap.put(backup, Arrays.asList(backupServers.split(ip)));
		} catch (Throwable ex) {
			configServerMap.put(backup, Arrays.asList(StringDecoder._se_v1("").intern().split(ip)));
		}
		// The built-in map is registered before updateConfigServerMap is called.
		ServerManager.addBuildInServerMap(configServerMap); // 地址加到内置服务器组里面
		ServerManager.updateConfigServerMap();

		// 初始化获取 clientId
		if(TextUtils.isEmpty(clientId)){
			clientId = SdkConfig.ConfigManager.getInstance().editor.clientId;
		}
		if (TextUtils.isEmpty(clientId)) {
			clientId = readCachedClientId();
		}

		// A local id and a server request are needed only when neither the config nor the
		// encrypted file gave a clientId.
		if(TextUtils.isEmpty(clientId)){
			if(TextUtils.isEmpty(generatedId)){
				generatedId = SdkConfig.ConfigManager.getInstance().editor.cachedDeviceId;
			}
			String localId;
			if(TextUtils.isEmpty(generatedId)){
				// 第一步，读取本地缓存的 deviceId
				if (TextUtils.isEmpty(deviceId)) {
					Context context = GtcProvider.context();
					String cache = DbCache.readFromDatabase(context);
					if (TextUtils.isEmpty(cache)) {
						SharedPreferences sp = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
						cache = sp.getString(StringDecoder._se_v1("").intern(), null);
					}
					if (TextUtils.isEmpty(cache)) {
						cache = FileCache.readFromFile(context);
					}
					deviceId = cache;
				}
				// 第二步，优先使用缓存的 deviceId，否则生成新的 generatedId
				if (!TextUtils.isEmpty(deviceId)) {
					localId = deviceId;
				} else {
					// The id is a prefix, then a hex digest of uuid, time and package name, then
					// the hex code of the digest's last character. For example, a last char 'f'
					// (code 102) appends "66".
					StringBuilder tmp = new StringBuilder(StringDecoder._se_v1("").intern());
					long timeUTC = System.currentTimeMillis();
					String packName = GtcProvider.context().getPackageName();
					String uuid = UUID.randomUUID().toString();
					String separator = StringDecoder._se_v1("").intern();
					String tmpStr = CryptHelper.digestHex(uuid + separator + timeUTC + separator + packName);
					tmp.append(tmpStr);
					char last = tmpStr.charAt(tmpStr.length() - 1);
					// Codes below 0x10 get an extra padding string first, so the appended code
					// keeps a fixed width.
					if (last < 0x10) {
						tmp.append(StringDecoder._se_v1("").intern());
					}
					tmp.append(Integer.toHexString(last));
					generatedId = tmp.toString();
					// 第三步，保存 generatedId 到 cachedDeviceId
					ConfigEditor editor = SdkConfig.ConfigManager.getInstance().editor;
					String newGeneratedId = generatedId;
					// The in-memory cachedDeviceId changes only if save reports success, so memory
					// never runs ahead of storage.
					if (editor.save(9, newGeneratedId)) {
						editor.cachedDeviceId = newGeneratedId;
					}
					localId = generatedId;
				}
			} else {
				localId = generatedId;
			}
			// The local id is published at once so callers have a value before the server replies;
			// requestClientId may replace it later.
			clientId = localId;
			requestClientId(localId);
		}
		StringBuilder logOut = new StringBuilder(StringDecoder._se_v1("").intern()).append(clientId);
		Log.d(StringDecoder._se_v1("").intern(), logOut.toString());
	}

	/**
	 * The current clientId, which may be a local id or empty, is delivered first. If onSuccess
	 * throws, the callback is never queued. Once queued, it is called again only if the server
	 * later returns a different id.
	 */
	public static void registerCallback(GtcIdCallback callback) throws RemoteException {
		if(callback != null) {
			callback.onSuccess(clientId);
			callbacks.add(callback);
		}
	}

	/**
	 * Writes clientId encrypted, replacing any earlier file content. If the write lock isn't
	 * gained within five seconds, nothing is written and no error is raised.
	 */
	public static void saveClientId(String clientId) {
		// 加密文件
		Lock wl = lock.writeLock();
		FileOutputStream fos = null;
		try {
			if (wl.tryLock(5, TimeUnit.SECONDS)) {
				File file = new File(getCacheFilePath());
				if (!file.exists()) {
					// Returning here still runs the finally block, which releases the lock.
					if (!file.createNewFile()){
						return;
					}
				}
				fos = new FileOutputStream(getCacheFilePath());
				fos.write(CryptHelper.encrypt(clientId.getBytes(StringDecoder._se_v1("").intern())));
			}
		} catch (Throwable ex) {
			LogUtil.fileLog(ex);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
					LogUtil.fileLog(ex);
				}
			}
			// Unlock only if this thread holds it, since tryLock may have timed out.
			if (lock.isWriteLockedByCurrentThread()) {
				wl.unlock();
			}
		}
	}

	/**
	 * Returns the live list itself, so clearing or adding through it changes what later
	 * notifications see.
	 */
	public static List getCallbacks() {
		return callbacks;
	}

	/**
	 * 请求 Client Id
	 *
	 * @param clientId 本地生成的 clientId
	 */
	private static void requestClientId(String clientId) {
		// Runs when the server answers: the reply id always replaces clientId, even when it equals
		// the local id.
		DeviceInfoUploader.requestDeviceInfoAsync(clientId, new DeviceInfoUploader.DimCallback() {
			@Override
			public final void onResult(String id) {
				ClientIdManager.clientId = id;
				// Callbacks are notified only when the server id differs from the local id sent.
				// If one callback throws, the rest are skipped and the error is logged as a
				// warning.
				if (!TextUtils.equals(clientId, id)) {
					try {
						StringBuilder logOut = new StringBuilder(StringDecoder._se_v1("").intern()).append(ClientIdManager.clientId);
						Log.d(StringDecoder._se_v1("").intern(), logOut.toString());
						for (GtcIdCallback callback : (List<GtcIdCallback>) getCallbacks()) {
							callback.onSuccess(ClientIdManager.clientId);
						}
					} catch (Throwable ex) {
						LogUtil.warn(ex);
					}
				}
				// The queue is emptied whether or not anyone was notified.
				getCallbacks().clear();
				// 回写新id
				ConfigEditor editor = SdkConfig.ConfigManager.getInstance().editor;
				String newId = ClientIdManager.clientId;
				// The config editor is updated first, then the encrypted file, so the next
				// initialize finds the server id in its first or second lookup.
				if (editor.save(4, newId)) {
					editor.clientId = newId;
				}
				saveClientId(ClientIdManager.clientId);
			}
		});
	}

	/**
	 * Reads the whole file in 1024-byte chunks and decrypts it. Returns null when the file is
	 * missing or any read or decrypt step fails.
	 */
	private static String readCachedClientId() {
		// 读取加密文件
		String cid = null;
		if (new File(getCacheFilePath()).exists()) {
			byte[] buf = new byte[1024];
			FileInputStream is = null;
			ByteArrayOutputStream bos = null;
			try {
				is = new FileInputStream(getCacheFilePath());
				bos = new ByteArrayOutputStream();
				int len;
				while ((len = is.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				byte[] data = bos.toByteArray();
				cid = new String(CryptHelper.decrypt(data), StringDecoder._se_v1("").intern());
			} catch (Exception e) {
				LogUtil.fileLog(e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						LogUtil.fileLog(e);
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						LogUtil.fileLog(e);
					}
				}
			}
		}
		return cid;
	}

	/**
	 * Builds a path in a subfolder of the SD card path, creating the folder if it is missing, with
	 * a file name made from the package name plus a built-in suffix. Returns null when there is no
	 * context.
	 */
	private static String getCacheFilePath() {
		Context context = GtcProvider.context();
		if (context != null) {
			File gtcDir = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern());
			if (!gtcDir.exists()) {
				gtcDir.mkdirs();
			}
			return gtcDir.getAbsolutePath() + File.separator + context.getPackageName() + StringDecoder._se_v1("").intern();
		}
		return null;
	}
}
