/*
 * Finds installed Android components (services, activities or broadcast receivers) that answer a
 * configured intent, and keeps only packages whose signing key can be vouched for. init stores the
 * configuration. findVerifiedComponents then queries the PackageManager, hashes each package's
 * first signature into hex, and hands it to createVerifiedResult. A package is accepted either
 * through a local table of known signature hashes, or through a signature in its manifest
 * meta-data that must chain to a root certificate and match a configured issuer and subject. Each
 * accepted package yields a VerifyResult with a priority and match flags, built from instance
 * fields that every check overwrites, so one instance holds per-package state between calls.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentVerifier {
    public Context context;
    public ServiceVerifyKit.Builder.ComponentType componentType;
    public String action;
    public String certIssuer;
    public String certSubject;
    public String nameMetaKey;
    public String signMetaKey;
    /**
     * Maps a package name to its accepted signature hex strings; consulted only when a package
     * carries neither meta-data key, and compared case-sensitively by isWhitelisted.
     */
    public Map<String, String[]> signaturesByPackage;
    /**
     * Base priority per whitelisted package, used instead of the resolver priority when the
     * whitelist path accepts a package.
     */
    public Map<String, Integer> priorityByPackage;
    public int queryFlags;
    public List<String> trustedPackages;
    public List<ServiceVerifyKit.b> checkItems;
    public String manufacturerMetaKey;
    public String brandResolverClass;
    public String manufacturer;
    /**
     * Selects how matchMetaItems scores checkItems: 1 requires every item to match, 2 counts
     * matching items.
     */
    public int matchMode;
    /**
     * Scratch values written by createVerifiedResult for the package being checked and copied into
     * its VerifyResult; trustedFlag and checkResult are only rewritten when their lists are
     * non-empty, otherwise they keep whatever they already hold, zero after construction.
     */
    public int basePriority;
    public int whitelistHit;
    public int trustedFlag;
    public int checkResult;
    public Intent intent;


    /**
     * Every collection starts as an empty instance, so the helpers can iterate them before init
     * replaces them; scalar state starts at zero.
     */
    public ComponentVerifier(Context context) {
        this.signaturesByPackage = new HashMap<String, String[]>();
        this.priorityByPackage = new HashMap<String, Integer>();
        this.trustedPackages = new ArrayList<String>();
        this.checkItems = new ArrayList<ServiceVerifyKit.b>();
        this.matchMode = 0;
        this.basePriority = 0;
        this.whitelistHit = 0;
        this.trustedFlag = 0;
        this.checkResult = 0;
        this.context = context;
    }

    /**
     * Scores the meta-data against checkItems by comparing the toString of each stored value with
     * the item's expected text. In mode 1, any missing or differing key returns 0 at once and a
     * full match returns 1; in mode 2 the result is the number of matches, e.g. three items with
     * two matching give 2. Any other mode logs once per item and returns 0, as does an empty list.
     */
    public final int matchMetaItems(Bundle bundle, int n, List<ServiceVerifyKit.b> list) {
        int n2 = 0;
        for (ServiceVerifyKit.b item : list) {
            if (n == 1) {
                if (!bundle.containsKey(item.a()) || !bundle.get(item.a()).toString().equals(item.b())) {
                    return 0;
                }
                n2 = 1;
            } else if (n == 2) {
                if (!bundle.containsKey(item.a()) || !bundle.get(item.a()).toString().equals(item.b())) {
                    continue;
                }
                ++n2;
            } else {
                VerifyLogger.INSTANCE.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
        return n2;
    }

    /**
     * Returns 0 when the package declares no manufacturer key, 1 when its value equals the given
     * manufacturer ignoring case, and -1 when it differs, including when the given manufacturer is
     * null.
     */
    public final int compareManufacturer(Bundle bundle, String string) {
        if (!bundle.containsKey(this.manufacturerMetaKey)) {
            return 0;
        }
        String a = bundle.getString(this.manufacturerMetaKey);
        if (a.equalsIgnoreCase(string)) {
            return 1;
        }
        return -1;
    }

    /**
     * Returns 1 if the list holds the exact string, 0 otherwise; the scan continues past a hit,
     * and an empty list gives 0.
     */
    public final int containsPackage(String string, List<String> list) {
        int n = 0;
        for (String s : list) {
            if (!s.equals(string)) continue;
            n = 1;
        }
        return n;
    }

    /**
     * Adds an integer read from the meta-data to the base priority n, e.g. base 5 and a stored 20
     * give 25. When the key is absent, or reading it throws, the result is n + 1000, and the
     * throwing case also logs the stored string.
     */
    public final int resolvePriority(Bundle bundle, int n) {
        int n2;
        String key = StringDecoder._se_v1("").intern();
        if (bundle.containsKey(key)) {
            try {
                n2 = n + bundle.getInt(key);
            }
            catch (Exception exception) {
                String string = bundle.getString(key);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder._se_v1("").intern());
                stringBuilder.append(string);
                stringBuilder.append(StringDecoder._se_v1("").intern());
                VerifyLogger.INSTANCE.info(StringDecoder._se_v1("").intern(), stringBuilder.toString());
                n2 = n + 1000;
            }
        } else {
            n2 = n + 1000;
        }
        return n2;
    }

    /**
     * Decides whether one package passes and builds its result. A package lacking both meta-data
     * keys must be in the local whitelist and takes its base priority from priorityByPackage; one
     * carrying either key must pass checkMetaDataPair and keeps the resolver priority passed in.
     * Missing meta-data or a failed check logs and returns null.
     */
    public final VerifyResult createVerifiedResult(PackageInfo packageInfo, String signatureHex, String packageName, int basePriority) {
        Bundle bundle = packageInfo.applicationInfo.metaData;
        String tag = StringDecoder._se_v1("").intern();
        if (bundle == null) {
            VerifyLogger.INSTANCE.info(tag, new StringBuilder().append(StringDecoder._se_v1("").intern()).append(packageName).append(StringDecoder._se_v1("").intern()).toString());
            return null;
        }
        // The manufacturer comparison runs before the acceptance checks but is only reported if
        // the package is accepted.
        int manufacturerMatch = this.compareManufacturer(bundle, this.manufacturer);
        if (!bundle.containsKey(this.nameMetaKey) && !bundle.containsKey(this.signMetaKey)) {
            if (!this.isWhitelisted(packageName, signatureHex)) {
                VerifyLogger.INSTANCE.info(tag, new StringBuilder().append(StringDecoder._se_v1("").intern()).append(packageName).toString());
                return null;
            }
            this.whitelistHit = 1;
            this.basePriority = this.priorityByPackage.get(packageName);
        } else {
            if (!this.checkMetaDataPair(bundle, packageName, signatureHex)) {
                VerifyLogger.INSTANCE.info(tag, new StringBuilder().append(StringDecoder._se_v1("").intern()).append(packageName).toString());
                return null;
            }
            this.whitelistHit = 0;
            this.basePriority = basePriority;
        }
        // The trusted flag and check score are recomputed only when their lists are configured;
        // otherwise the values already in the fields go into the result.
        if (!this.trustedPackages.isEmpty()) {
            this.trustedFlag = this.containsPackage(packageName, this.trustedPackages);
        }
        if (!this.checkItems.isEmpty()) {
            this.checkResult = this.matchMetaItems(bundle, this.matchMode, this.checkItems);
        }
        // The priority offset runs after either path has chosen the base priority, so both paths
        // get the meta-data adjustment.
        int resolvedPriority = this.resolvePriority(bundle, this.basePriority);
        return new VerifyResult(packageName, resolvedPriority, this.whitelistHit, manufacturerMatch, this.trustedFlag, this.checkResult);
    }

    /**
     * Activities and broadcast receivers both expose their data through ResolveInfo.activityInfo,
     * so they share a branch; every other type, including null, reads serviceInfo, which matches
     * the service query queryComponents makes for those types.
     */
    public final String getPackageName(ResolveInfo resolveInfo) {
        String string;
        if (this.componentType != ServiceVerifyKit.Builder.ComponentType.ACTIVITY
                && this.componentType != ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            string = resolveInfo.serviceInfo.applicationInfo.packageName;
        } else {
            string = resolveInfo.activityInfo.applicationInfo.packageName;
        }
        return string;
    }

    // ────────────────────────── PUBLIC METHODS ──────────────────────────

    public void init(String action, String certIssuer, String certSubject,
                     String nameMetaKey, String signMetaKey,
                     Map<String, String[]> signaturesByPackage,
                     Map<String, Integer> priorityByPackage, int queryFlags,
                     List<String> trustedPackages, List<ServiceVerifyKit.b> checkItems,
                     int matchMode, String manufacturerMetaKey,
                     String brandResolverClass, Intent intent,
                     ServiceVerifyKit.Builder.ComponentType componentType) {
        // Stores the configuration that findVerifiedComponents and the helpers read, so it must
        // run first; the given maps and lists replace the constructor's empty ones by reference.
        this.action = action;
        this.certIssuer = certIssuer;
        this.certSubject = certSubject;
        this.nameMetaKey = nameMetaKey;
        this.signMetaKey = signMetaKey;
        this.signaturesByPackage = signaturesByPackage;
        this.priorityByPackage = priorityByPackage;
        this.queryFlags = queryFlags;
        this.trustedPackages = trustedPackages;
        this.checkItems = checkItems;
        this.matchMode = matchMode;
        this.manufacturerMetaKey = manufacturerMetaKey;
        this.brandResolverClass = brandResolverClass;
        this.intent = intent;
        this.componentType = componentType;
    }

    /**
     * Returns null when the query finds nothing, but an empty list when components exist and none
     * pass, so callers must handle both outcomes.
     */
    public List<VerifyResult> findVerifiedComponents() {
        PackageManager pm = this.context.getPackageManager();
        int flags = this.queryFlags | 128 | 64;  // GET_META_DATA(128) + GET_SIGNATURES(64)

        // The query uses queryFlags alone; the meta-data and signature flags matter only for the
        // later getPackageInfo calls.
        List<ResolveInfo> components = this.queryComponents(pm);
        if (components.size() == 0) {
            return null;
        }
        // The manufacturer must be set before verification because compareManufacturer reads it
        // for each package; a configured resolver name is passed as the argument to
        // callStringProvider, whose failures give an empty string.
        this.manufacturer = TextUtils.isEmpty(this.brandResolverClass)
                ? Build.MANUFACTURER
                : ComponentVerifier.callStringProvider(this.brandResolverClass);
        return this.verifyResolved(components, pm, flags);
    }

    // ────────────────────────── HELPERS ──────────────────────────

    public final List<ResolveInfo> queryComponents(PackageManager pm) {
        // A null component type queries services with a fresh intent built from action, while an
        // explicit type uses the stored intent; any type other than activity or broadcast uses the
        // service query.
        ServiceVerifyKit.Builder.ComponentType type = this.componentType;
        if (type == null) {
            Intent i = new Intent(this.action);
            return pm.queryIntentServices(i, this.queryFlags);
        }
        if (type == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
            return pm.queryIntentActivities(this.intent, this.queryFlags);
        }
        if (type == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            return pm.queryBroadcastReceivers(this.intent, this.queryFlags);
        }
        return pm.queryIntentServices(this.intent, this.queryFlags);
    }

    /**
     * Handles each resolved component on its own: a failure for one package is logged and skipped,
     * so the list holds only accepted packages, in resolver order.
     */
    public final List<VerifyResult> verifyResolved(List<ResolveInfo> components, PackageManager pm, int flags) {
        String tag    = StringDecoder._se_v1("").intern();
        String prefix = StringDecoder._se_v1("").intern();
        List<VerifyResult> results = new ArrayList<VerifyResult>();

        for (ResolveInfo info : components) {
            String packageName = this.getPackageName(info);
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(packageName, flags);
                if (pkgInfo.applicationInfo == null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(prefix);
                    sb.append(packageName);
                    sb.append(StringDecoder._se_v1("").intern());
                    VerifyLogger.INSTANCE.info(tag, sb.toString());
                } else {
                    Signature[] signatures = pkgInfo.signatures;
                    if (signatures == null || signatures.length <= 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(prefix);
                        sb.append(packageName);
                        sb.append(StringDecoder._se_v1("").intern());
                        VerifyLogger.INSTANCE.info(tag, sb.toString());
                    } else {
                        // Only the first entry of the signatures array is hashed; any further
                        // signatures are ignored.
                        byte[] sigBytes = signatures[0].toByteArray();
                        if (sigBytes.length == 0) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(prefix);
                            sb.append(packageName);
                            sb.append(StringDecoder._se_v1("").intern());
                            VerifyLogger.INSTANCE.info(tag, sb.toString());
                        } else {
                            byte[] hash;
                            try {
                                // If the runtime lacks the named digest algorithm, this package is
                                // logged and skipped and the loop moves on.
                                MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
                                hash = md.digest(sigBytes);
                            } catch (NoSuchAlgorithmException nsae) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(prefix);
                                sb.append(packageName);
                                sb.append(StringDecoder._se_v1("").intern());
                                VerifyLogger.INSTANCE.info(tag, sb.toString());
                                continue;
                            }
                            // This hex form is what isWhitelisted compares and what the signed
                            // payload embeds, so whitelist entries and meta-data signatures must
                            // use the same formatting.
                            String signatureHex = ByteConverter.toHexString(hash, true);
                            // The resolver's priority for this component becomes the base priority
                            // on the meta-data path.
                            VerifyResult result = this.createVerifiedResult(pkgInfo, signatureHex, packageName, info.priority);
                            if (result != null) {
                                results.add(result);
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package the PackageManager cannot find is logged and skipped like the other
                // failures.
                StringBuilder sb = new StringBuilder();
                sb.append(prefix);
                sb.append(packageName);
                sb.append(StringDecoder._se_v1("").intern());
                VerifyLogger.INSTANCE.info(tag, sb.toString());
            }
        }
        return results;
    }

    // ────────────────────────── SIGNATURE / CERT HELPERS ──────────────────────────

    public final boolean checkMetaDataPair(Bundle bundle, String packageName, String signatureHex) {
        // Both keys are required here, though createVerifiedResult routes a package here when
        // either is present, so a package with only one key is rejected rather than falling back
        // to the whitelist.
        String tag = StringDecoder._se_v1("").intern();

        if (!bundle.containsKey(this.nameMetaKey) || !bundle.containsKey(this.signMetaKey)) {
            VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern() + packageName + StringDecoder._se_v1("").intern());
            return false;
        }
        // The signed payload joins the package name, a separator and the signature hex, tying the
        // meta-data signature to this package and signing key; a change to either makes
        // verification fail.
        String payload = packageName + StringDecoder._se_v1("").intern() + signatureHex;
        // The nameMetaKey value goes in as the signature and the signMetaKey value as the
        // certificate data, following verifySignature's parameter order.
        if (this.verifySignature(payload, bundle.getString(this.nameMetaKey), bundle.getString(this.signMetaKey))) {
            return true;
        }
        VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Returns true only when the package has an entry whose array holds the exact hex string; a
     * missing entry or null array gives false.
     */
    public final boolean isWhitelisted(String packageName, String signatureHex) {
        if (this.signaturesByPackage.containsKey(packageName)) {
            String[] sigs = this.signaturesByPackage.get(packageName);
            if (sigs != null) {
                for (String knownSig : sigs) {
                    if (signatureHex.equals(knownSig)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs its checks in order and returns false at the first failure: both strings present, at
     * least one certificate parsed, the chain verified against the root certificate loaded through
     * the context, the first certificate's issuer and subject matching the configured values, and
     * last the signature over the encoded data checked with that certificate.
     */
    public final boolean verifySignature(String data, String signatureB64, String certB64) {
        String tag = StringDecoder._se_v1("").intern();

        if (TextUtils.isEmpty(signatureB64) || TextUtils.isEmpty(certB64)) {
            VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern());
            return false;
        }

        List<X509Certificate> certs = CertUtils.parseCertificates(certB64);
        if (certs.size() == 0) {
            VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern());
            return false;
        }

        if (!CertUtils.verifyCertChain(CertUtils.getRootCertificate(this.context), certs)) {
            VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern());
            return false;
        }

        // The first parsed certificate serves as the signing certificate for the issuer, subject
        // and signature checks.
        X509Certificate leaf = certs.get(0);

        if (!CertUtils.matchesIssuer(leaf, this.certIssuer)) {
            VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        if (!CertUtils.matchesSubject(leaf, this.certSubject)) {
            VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern());
            return false;
        }

        byte[] dataBytes = null;
        try {
            dataBytes = data.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException uee) {
            VerifyLogger.INSTANCE.error(tag, StringDecoder._se_v1("").intern(), uee);
        }

        if (CertUtils.verifySignature(leaf, dataBytes, SignatureDecoder.decode(signatureB64))) {
            return true;
        }

        VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern());
        return false;
    }

    // ────────────────────────── STATIC HELPERS ──────────────────────────

    public static String callStringProvider(String argument) {
        // Looks up a class by name through reflection, calls its one-String method with argument
        // and casts the result to String; a missing class or any other reflective failure is
        // logged and yields an empty string.
        String tag = StringDecoder._se_v1("").intern();
        String providerClass = StringDecoder._se_v1("").intern();
        try {
            Class<?> clazz = Class.forName(providerClass);
            String getter = StringDecoder._se_v1("").intern();
            // A null receiver for invoke works only because the target method is static.
            return (String) clazz.getMethod(getter, String.class).invoke(null, argument);
        } catch (ClassNotFoundException cnfe) {
            VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern());
            return "";
        } catch (Exception e) {
            VerifyLogger.INSTANCE.info(tag, StringDecoder._se_v1("").intern());
            return "";
        }
    }
}
