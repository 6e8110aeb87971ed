/*
 * Chooses one device-identifier source from the device maker when the class loads, and exposes it
 * through static methods that report support and return an advertising-style identifier (OAID).
 * init stores the application Context and schedules the source's connect on a one-thread executor,
 * so any service binding and its wait of up to one second happen off the caller's thread. There
 * are three kinds of source: some bind a remote service and read the id through a raw Binder
 * transaction, some query a ContentProvider, and one loads a class by name and calls it
 * reflectively. Each kind keeps its first non-empty result in a static field, so later calls skip
 * the lookup.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceIdManager {

    /**
     * Assigned once in the static initializer. It is null when the maker matches no case, and then
     * isSupported returns false, getOaid returns null and init schedules no connect.
     */
    public static final IdProvider provider;
    /**
     * Written on the executor thread with the value that connect returns.
     */
    public static boolean providerEnabled;
    public static boolean initialized;
    public static Context appContext;
    /**
     * volatile is needed so the double-checked locking in getInstance never publishes a partly
     * built instance.
     */
    private static volatile DeviceIdManager instance;
    public static ThreadPoolExecutor executor;
    private DeviceIdManager.IdMarker marker = null;

    static {

        // Upper-casing makes the match ignore case. Each case first narrows by hashCode and then
        // confirms with equals, because different strings can share a hash. A hash hit whose
        // string differs leaves inst null.
        String manufacturer = Build.MANUFACTURER.toUpperCase();

        IdProvider inst = null;

        // 按厂商选择对应的标识提供者
        switch (manufacturer.hashCode()) {

            case -2053026509:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new VendorIdSource();
                }
                break;

            case -1712043046:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new LegacyIdSource();
                }
                break;

            case -1706170181:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new ReflectiveIdSource();
                }
                break;

            case -1134767290:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new ReflectiveIdSource();
                }
                break;

            case 89198:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new VendorIdSource();
                }
                break;

            case 2018896:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new AdvertisingIdSource();
                }
                break;

            case 2255112:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new ProviderVendorIdSource();
                }
                break;

            case 2432928:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new SignatureIdSource();
                }
                break;

            case 2634924:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new ProviderVendorIdSource();
                }
                break;

            case 68924490:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new GenericIdSource();
                }
                break;

            case 73239724:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new CursorIdSource();
                }
                break;

            case 77852109:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new ReflectiveIdSource();
                }
                break;

            case 1670208650:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new TypeTwoIdSource();
                }
                break;

            case 1972178256:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new GenericIdSource();
                }
                break;

            case 2141820391:
                if (manufacturer.equals(StringDecoder._se_v1("").intern())) {
                    inst = new GenericIdSource();
                }
                break;

            default:
                break;
        }

        // Several makers map to the same source class. Any name not listed falls through to null
        // here.
        provider = inst;
    }

    /**
     * @return DeviceIdManager的单例实例
     */
    public static DeviceIdManager getInstance() {
        // 双重null-check，保证多线程安全
        if (instance == null) {
            // The lock is taken only while instance is still null. The second check stops two
            // racing threads from each building one.
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /** Keeps the app Context and connects the vendor's id source on the executor, once. */
    public static synchronized void init(Context context) {
        // A second call does nothing. A null context returns before initialized is set, so a later
        // call with a real context can still initialize.
        if (initialized || context == null) {
            return;
        }
        // Keeping the application Context rather than the caller's avoids holding a short-lived
        // component such as an Activity.
        appContext = context.getApplicationContext();
        // One core thread, one maximum thread and an unbounded queue, so submitted tasks run one
        // at a time in order.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        if (provider != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // For service sources connect can block for up to one second while it waits
                    // for the bind, which is why it runs here and not on the caller's thread.
                    providerEnabled = provider.connect(appContext);
                }
            });
        }
        // Set even when provider is null, so repeated init calls stay cheap.
        initialized = true;
    }

    /**
     * 是否支持获取OAID，该方法同步调用，不会抛异常
     *
     * @return boolean
     */
    public static boolean isSupported() {
        try {
            if (appContext == null || provider == null) {
                return false;
            }
            // Catching Throwable also turns linkage errors raised inside a source into false, so
            // this method cannot throw, as documented.
            return provider.isSupported(appContext);
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * 获取 OAID，该方法不会抛出异常，如果获取失败会返回 null。使用前建议先调用 @isSupported
     *
     * @return String
     */
    public static String getOaid() {
        try {
            if (appContext == null) {
                return null;
            }
            // connect runs asynchronously, so a call made soon after init can find a service
            // source not yet bound and get null. A later call can then succeed.
            if (provider == null || !initialized) {
                return null;
            }
            return provider.getOaid(appContext);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Binds a named component in a given package. There is no action, and it uses the default
     * transaction code 1.
     */
    public static final class VendorIdSource extends ServiceIdSource {

        public VendorIdSource() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }
    }

    public static final class LegacyIdSource extends ServiceIdSource {

        public LegacyIdSource() {
            // Same form as VendorIdSource: package, component, no action, descriptor.
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }
    }

    // 通过反射调用获取 OAID
    public static final class ReflectiveIdSource implements IdProvider {

        /**
         * Set only by isSupported. If getOaid runs first, the null class makes the call throw
         * inside its try, and the result stays null.
         */
        private Class providerClass = null;
        /**
         * Static, so the value is shared by every instance of this class.
         */
        private static String cachedId;

        @SuppressLint("PrivateApi")
        @Override
        public boolean isSupported(Context context) {
            try {
                providerClass = Class.forName(StringDecoder._se_v1("").intern());
                return true;
            } catch (Throwable throwable) {
                return false;
            }
        }

        @Override
        public String getOaid(Context context) {
            if (TextUtils.isEmpty(cachedId)) {
                try {
                    // The class needs an accessible no-argument constructor. The method it calls
                    // takes a single Context.
                    Object instance = providerClass.newInstance();
                    Method invoke;
                    invoke = providerClass.getMethod(StringDecoder._se_v1("").intern(), Context.class);
                    Object id = invoke.invoke(instance, context);
                    // A result that is not a String is turned into text with String.valueOf.
                    cachedId = id == null ? null : String.valueOf(id);
                } catch (Throwable throwable) {
                    cachedId = null;
                }
            }
            return cachedId;
        }

        @Override
        public boolean connect(Context context) {
            // Nothing has to be bound in advance, so connect always reports success.
            return true;
        }
    }

    /**
     * Supplies a fixed authority and path to the ContentProvider lookup.
     */
    public static final class ProviderVendorIdSource extends ContentProviderIdSource {

        public ProviderVendorIdSource() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    // 通过 ContentProvider 获取 OAID
    public static class ContentProviderIdSource implements IdProvider {

        private String authority;
        private String path;
        /**
         * Despite its name, this is passed to query as the selection arguments, the fourth
         * parameter. It stays null unless a subclass sets it.
         */
        public String[] projection;   // 查询参数
        /**
         * cachedValue and available are static and shared by all instances, while checked belongs
         * to each instance.
         */
        private static String cachedValue;
        public static boolean available;
        public boolean checked = false;

        public ContentProviderIdSource(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isSupported(Context context) {
            // Once checked, the stored answer is returned without asking PackageManager again.
            if (checked) {
                return available;
            }
            if (context == null) {
                return false;
            }
            try {
                PackageManager pm = context.getPackageManager();
                ProviderInfo info;
                // resolveContentProvider yields null when no provider is registered for the
                // authority, which makes available false.
                info = pm != null ? pm.resolveContentProvider(authority, 0) : null;
                available = info != null;
            } catch (Throwable ignored) {
                available = false;
            }
            checked = true;
            return available;
        }

        @Override
        public String getOaid(Context context) {
            if (TextUtils.isEmpty(cachedValue)) {
                Cursor c = null;
                try {
                    // The URI joins a fixed prefix, the authority, a fixed separator and the path.
                    c = context.getContentResolver().query(Uri.parse(StringDecoder._se_v1("").intern() + authority + StringDecoder._se_v1("").intern() + path), null,
                            null, projection, null);
                    if (c != null) {
                        // If the cursor has no rows or lacks the named column, getString throws,
                        // and the catch leaves cachedValue null.
                        c.moveToFirst();
                        cachedValue = c.getString(c.getColumnIndex(StringDecoder._se_v1("").intern()));
                    }
                } catch (Throwable ignored) {
                    cachedValue = null;
                } finally {
                    // The cursor is closed on the success path and on the failure path alike.
                    if (c != null) {
                        c.close();
                    }
                }
            }
            return cachedValue;
        }

        @Override
        public final boolean connect(Context context) {
            return true;
        }
    }

    // 先检查 ContentProvider，不可用时再通过 Cursor 查询是否支持
    public static final class CursorIdSource extends ContentProviderIdSource {

        public CursorIdSource() {
            // An empty path, so the query URI ends right after the authority and separator.
            super(StringDecoder._se_v1("").intern(), "");
        }

       @Override
        public boolean isSupported(Context context) {
            // If the authority does not resolve, it queries a fixed URI with one selection
            // argument and reads a named column. The device counts as supported only when that
            // value equals a fixed string.
            if (!super.isSupported(context)) {
                Uri uri = Uri.parse(StringDecoder._se_v1("").intern());
                try {
                    ContentResolver resolver = context.getContentResolver();
                    Cursor cursor = resolver.query(uri, null, null,
                            new String[] {StringDecoder._se_v1("").intern()}, null);
                    // This return, and the one for an empty value, leave checked false, so the
                    // next call probes again.
                    if (cursor == null) return false;
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(StringDecoder._se_v1("").intern());
                    if (index >= 0) {
                        String ret = cursor.getString(index);
                        if (TextUtils.isEmpty(ret)) {
                            return false;
                        }
                        available = StringDecoder._se_v1("").intern().equals(ret);
                    } else {
                        available = false;
                    }
                } catch (Throwable throwable) {
                    available = false;
                    return false;
                }
            } else {
                available = true;
            }
            checked = true;
            return available;
        }

        @Override
        public String getOaid(Context context) {
            // Sets the single selection argument before delegating, so the base query carries it.
            projection = new String[]{StringDecoder._se_v1("").intern()};
            return super.getOaid(context);
        }
    }

    public static final class TypeTwoIdSource extends ServiceIdSource {

        public TypeTwoIdSource() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern());
        }

        @Override
        public final int getTransactCode() {
            // Sends transaction code 2 instead of the base code 1.
            return 2;
        }
    }

    public static final class GenericIdSource extends ServiceIdSource {

        public GenericIdSource() {
            // No component is given, so connect restricts the intent to the package and relies on
            // the action to find the service.
            super(StringDecoder._se_v1("").intern(), null, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    public static final class AdvertisingIdSource extends ServiceIdSource {

        public AdvertisingIdSource() {
            // Gives package, component and action. The transaction uses code 2.
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        @Override
        public final int getTransactCode() {
            return 2;
        }
    }

    // 携带包名与签名摘要获取 OAID
    public static final class SignatureIdSource extends ServiceIdSource {
        /**
         * Filled lazily from the Context by getPackageName.
         */
        private String packageName;
        private String signatureHash;

        public SignatureIdSource() {
            super(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }

        @Override
        @SuppressLint("PackageManagerGetSignatures")
        public final String getSignature(Context context) {
            // Computed once. If it fails, the value stays null and the next call tries again.
            if (TextUtils.isEmpty(signatureHash)) {
                try {
                    packageName = getPackageName(context);
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    Signature[] signatures = packageInfo.signatures;
                    if (signatures != null && signatures.length > 0) {
                        // Only the first signer's certificate is hashed.
                        byte[] crt = signatures[0].toByteArray();
                        MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
                        final byte[] digestBytes = md.digest(crt);
                        final StringBuilder builder = new StringBuilder();
                        for (final byte each : digestBytes) {
                            // Each digest byte becomes two lowercase hex digits. Example: 0x0A
                            // gives 0x100|0x0A = 0x10A, "10a", then substring(1,3) is "0a". Byte
                            // -1 masks to 0xFF, gives "1ff", then "ff". The & binds before the |.
                            builder.append(Integer.toHexString((0x100 | each & 0xFF)).substring(1, 3));
                        }
                        signatureHash = builder.toString();
                    }
                } catch (Throwable ignored) {
                }
            }
            return signatureHash;
        }

        @Override
        public final String getPackageName(Context context) {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            return packageName;
        }

        @Override
        public final String getExtra() {
            // A fixed string that the transaction writes third, after package name and signature.
            return StringDecoder._se_v1("").intern();
        }
    }

    // 设备标识提供者接口
    public interface IdProvider {

        /**
         * May cache its answer. It is called by the static isSupported, which stops any throw from
         * escaping.
         */
        boolean isSupported(Context context);

        /**
         * Returns null or empty when no identifier is available.
         */
        String getOaid(Context context);

        /**
         * Called once, from init, on the executor thread.
         */
        boolean connect(Context context);
    }

    // 通过绑定服务获取 OAID 的基类
    public static class ServiceIdSource implements IdProvider {

        /**
         * These static fields are shared by every ServiceIdSource subclass. The static initializer
         * creates at most one provider.
         */
        private static String cachedId;
        private static boolean checked;
        private static boolean cachedResult;
        private IdServiceConnection connection;
        /**
         * Count of one, so once the first connection counts it down, every later await returns at
         * once.
         */
        private static final CountDownLatch latch = new CountDownLatch(1);

        private String action;
        /**
         * Used as a package name: it is looked up with getPackageInfo and set on the bind intent.
         */
        private String authority;
        private String component;
        private String descriptor;

        public ServiceIdSource(String authority, String component, String action, String descriptor) {
            this.authority = authority;
            this.component = component;
            this.action = action;
            this.descriptor = descriptor;
        }

        @Override
        public boolean isSupported(Context context) {
            if (checked) {
                return cachedResult;
            }
            boolean result = false;
            // A null context or an empty package records false as the cached answer.
            if (context != null && !TextUtils.isEmpty(authority)) {
                PackageInfo packageInfo;
                try {
                    PackageManager manager = context.getPackageManager();
                    packageInfo = manager.getPackageInfo(authority, 0);
                    // Android P
                    if (Build.VERSION.SDK_INT >= 28) {
                        // On API 28 and above the answer is returned here without being recorded,
                        // so each call repeats the lookup.
                        return packageInfo != null && packageInfo.getLongVersionCode() >= 1;
                    }
                } catch (Throwable ignored) {        // 包不存在时将抛出 NameNotFoundException
                    // A package that is not installed ends up here, and the false result is not
                    // cached.
                    return false;
                }
                // Below API 28 the int versionCode must be positive.
                result = packageInfo != null && packageInfo.versionCode > 0;
            }
            cachedResult = result;
            checked = true;
            return cachedResult;
        }

        @Override
        public String getOaid(Context context) {
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            // connection is null until connect has run with a usable context and package.
            if (connection != null) {
                IdServiceProxy proxy = connection.service;
                if (proxy != null) {
                    try {
                        // The base hooks return null, so only the interface token is sent.
                        // SignatureIdSource also sends package name, signature hash and extra.
                        cachedId = proxy.transactString(getPackageName(context), getSignature(context), getExtra(), getTransactCode());
                        if (!TextUtils.isEmpty(cachedId) && connection != null) {
                            // Once a non-empty id is cached, the binding is released because later
                            // calls are served from the cache.
                            context.unbindService(connection);
                        }
                    } catch (Throwable throwable) {
                    }
                }
            }
            return cachedId;
        }

        @Override
        public boolean connect(Context context) {
            if (context == null || TextUtils.isEmpty(authority)) {
                return false;
            }
            // The connection is kept and reused on later connect calls.
            if (connection == null) {
                connection = new IdServiceConnection(descriptor, latch);
            }
            // 绑定 OAID 服务
            Intent intent = new Intent();
            // Without a component the intent is limited to the package. With one it names the
            // exact service class.
            if (TextUtils.isEmpty(component)) {
                intent.setPackage(authority);
            } else {
                intent.setComponent(new ComponentName(authority, component));
            }
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            // Blocks for up to one second for the service to connect.
            return connection.bindAndWait(context, intent);
        }

        // Binder 事务码
        public int getTransactCode() {
            // Subclasses override this and return 2.
            return 1;
        }

        // 签名摘要
        public String getSignature(Context context) {
            // A null from these hooks means the argument is left out of the parcel.
            return null;
        }

        // 包名
        public String getPackageName(Context context) {
            return null;
        }

        public String getExtra() {
            return null;
        }
    }

    // 标识服务的 Binder 代理
    public static final class IdServiceProxy implements IInterface {

        private IBinder binder;
        private String descriptor;

        private IdServiceProxy(IBinder binder, String descriptor) {
            this.binder = binder;
            this.descriptor = descriptor;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public static IdServiceProxy asInterface(IBinder binder, String descriptor) {
            if (binder == null) {
                return null;
            }
            // When the service lives in the same process, queryLocalInterface returns the local
            // object. Otherwise the remote binder is wrapped.
            IInterface iInterface = binder.queryLocalInterface(descriptor);
            if (iInterface instanceof IdServiceProxy) {
                return (IdServiceProxy) iInterface;
            }
            return new IdServiceProxy(binder, descriptor);
        }

        public String transactString(String packageName, String signature, String extra, int transactCode) {
            // The empty string is the result whenever the transaction throws.
            String result = "";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The service checks this token against its own descriptor.
                data.writeInterfaceToken(descriptor);
                // Empty arguments are skipped instead of written as null, so the parcel layout
                // depends on which hooks return values.
                if (!TextUtils.isEmpty(packageName)) {
                    data.writeString(packageName);
                }
                if (!TextUtils.isEmpty(signature)) {
                    data.writeString(signature);
                }
                if (!TextUtils.isEmpty(extra)) {
                    data.writeString(extra);
                }
                // Flag 0 makes this a blocking call that waits for the reply.
                binder.transact(transactCode, data, reply, 0);
                // Catches remote exceptions
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                try {
                    // On failure both parcels are returned to the pool before the empty result is
                    // set.
                    data.recycle();
                    reply.recycle();
                } catch (Exception ignored) {
                }
                result = "";
            }
            return result;
        }
    }

    // 标识服务连接
    public static final class IdServiceConnection implements ServiceConnection {
        /**
         * Read directly by ServiceIdSource.getOaid.
         */
        public IdServiceProxy service;
        private IBinder binder;
        private String descriptor;
        private CountDownLatch latch;

        public IdServiceConnection(String descriptor, CountDownLatch latch) {
            this.descriptor = descriptor;
            this.latch = latch;
        }

        public boolean bindAndWait(Context context, Intent intent) {
            if (context == null) {
                return false;
            }
            if (service != null) {
                return true;
            }
            try {
                // bindService only starts the bind. onServiceConnected arrives later on the main
                // thread, so the wait helps only when the caller runs on another thread, as init's
                // executor does.
                boolean result = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // The await result is ignored. After a timeout binder may still be null,
                // asInterface then returns null, and onServiceConnected can still set service
                // later.
                latch.await(1L, TimeUnit.SECONDS);
                service = IdServiceProxy.asInterface(binder, descriptor);
                // Returns what bindService reported, even if the wait timed out.
                return result;
            } catch (Throwable throwable) {
            }
            return false;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                binder = iBinder;
                // Sets service here as well, so a connection that arrives after the timeout is
                // still usable.
                service = IdServiceProxy.asInterface(iBinder, descriptor);
                latch.countDown();
            } catch (Throwable throwable) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing both fields makes getOaid fall back to the cached id until the service
            // reconnects.
            service = null;
            binder = null;
        }
    }

    public interface IdMarker {

    }
}
