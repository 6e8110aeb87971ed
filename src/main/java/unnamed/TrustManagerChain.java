/*
 * Loads X509 trust managers from a keystore stream and verifies certificate chains by trying each
 * loaded manager in order, stopping at the first that accepts. Load errors are logged rather than
 * thrown, so the manager list can end up empty, and then every check throws. checkServerTrusted
 * stores the chain it receives before verifying it, and getAcceptedIssuers merges the issuers of
 * all managers.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustManagerChain implements X509TrustManager{

    public static final String logTag = TrustManagerChain.class.getSimpleName();

    /**
     * Filled by loadTrustStore, which appends, so calling it again adds more managers.
     */
    public List<X509TrustManager> trustManagers = new ArrayList<>();

    /**
     * Last chain passed to checkServerTrusted, overwritten on every call even when verification
     * then fails.
     */
    public X509Certificate[] chain;

    /**
     * Throws only for a null stream or password; keystore failures are logged and leave no
     * managers.
     */
    public TrustManagerChain(InputStream cacert,String bks_password) throws IllegalArgumentException {
        loadTrustStore(cacert,bks_password);
    }

    public final void loadTrustStore(InputStream cacert, String bks_password){
        if (cacert == null || bks_password == null) throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        long start = System.currentTimeMillis();
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(StringDecoder._se_v1("").intern());
            KeyStore trustStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            // Loading consumes the stream; the finally block closes it whether loading succeeded
            // or failed.
            trustStore.load(cacert, bks_password.toCharArray());
            trustManagerFactory.init(trustStore);

            TrustManager tms[] = trustManagerFactory.getTrustManagers();
            for (int i=0;i<tms.length;i++){
                // The factory may also return managers of other types; those are skipped.
                if (tms[i] instanceof X509TrustManager) trustManagers.add((X509TrustManager) tms[i]);
            }
        }catch (KeyStoreException|CertificateException|IOException|NoSuchAlgorithmException e){
            // Managers are added only after init succeeds, so any caught failure leaves this call
            // having added none.
            AppLog.error(logTag,StringDecoder._se_v1("").intern()+e.getMessage());
        }finally {
            IoUtils.closeQuietly(cacert);
        }
        // Elapsed milliseconds are logged for failed loads too.
        AppLog.debug(logTag,StringDecoder._se_v1("").intern()+(System.currentTimeMillis()-start)+StringDecoder._se_v1("").intern());
    }

    public void setChain(X509Certificate[] chain){
        this.chain = chain;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        AppLog.info(logTag,StringDecoder._se_v1("").intern());

        // Same text is used as log prefix and as the final exception message
        String message = StringDecoder._se_v1("").intern();
        // Managers are tried in list order; each rejection is logged with the shared message and
        // the next one is tried.
        for (X509TrustManager trustManager: trustManagers){
            try{
                trustManager.checkServerTrusted(x509Certificates,s);
                return;
            }catch (CertificateException e){
                AppLog.error(logTag,message+e.getMessage());
            }
        }
        // Reached when every manager rejected the chain or none were loaded.
        throw new CertificateException(message);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        setChain(x509Certificates);
        AppLog.info(logTag,StringDecoder._se_v1("").intern()+x509Certificates.length+StringDecoder._se_v1("").intern()+s);

        long start = System.currentTimeMillis();

        for (X509Certificate certificate: x509Certificates){
            AppLog.debug(logTag,StringDecoder._se_v1("").intern()+certificate.getSubjectDN());
            AppLog.debug(logTag,StringDecoder._se_v1("").intern()+certificate.getIssuerDN());
            AppLog.debug(logTag,StringDecoder._se_v1("").intern()+certificate.getSerialNumber());
        }
        // The size is captured once so the catch block can tell when the last manager has
        // rejected.
        int count = trustManagers.size();

        for (int i=0;i<count;i++){
            try{
                AppLog.info(logTag,StringDecoder._se_v1("").intern()+i);
                X509TrustManager tm = trustManagers.get(i);
                // Accepted issuers are only logged and do not affect the outcome.
                X509Certificate[] acceptedCertificates = tm.getAcceptedIssuers();
                if (acceptedCertificates!=null){
                    AppLog.info(logTag,StringDecoder._se_v1("").intern()+acceptedCertificates.length);
                    for (int j=0;j<acceptedCertificates.length;j++){
                        AppLog.debug(logTag,StringDecoder._se_v1("").intern()+acceptedCertificates[j].getIssuerDN());
                    }
                }
                tm.checkServerTrusted(x509Certificates,s);
                AppLog.info(logTag, StringDecoder._se_v1("").intern()+x509Certificates[x509Certificates.length-1].getIssuerDN());
                return;
            }catch (CertificateException e){
                AppLog.error(logTag,StringDecoder._se_v1("").intern()+e.getMessage()+StringDecoder._se_v1("").intern()+i);
                // Only the last manager's exception propagates; for example, with three managers,
                // rejections at 0 and 1 are logged and a rejection at 2 is rethrown.
                if (i==(count-1)){
                    // The length guard keeps the issuer lookup from indexing -1 on an empty chain.
                    if (x509Certificates.length>0)
                        AppLog.error(logTag,StringDecoder._se_v1("").intern()+x509Certificates[x509Certificates.length-1].getIssuerDN());
                 throw e;
                }
            }
        }

        // Reached only when count is zero, since every loop pass either returns or, on the last
        // index, rethrows.
        AppLog.debug(logTag,StringDecoder._se_v1("").intern()+(System.currentTimeMillis()-start)+StringDecoder._se_v1("").intern());
        // Only reached when no trust manager is loaded; never accept a chain without verification
        throw new CertificateException("No trust manager could verify the server certificate");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try{
            List<X509Certificate> certificates = new ArrayList<>();
            // Issuers are concatenated without removing duplicates; a manager returning null makes
            // asList throw, which the catch turns into an empty array.
            for (X509TrustManager x:trustManagers) certificates.addAll(Arrays.asList(x.getAcceptedIssuers()));
            return certificates.toArray(new X509Certificate[certificates.size()]);
        }catch (Exception e){
            AppLog.error(logTag,StringDecoder._se_v1("").intern()+e.getMessage());
        }
        return new X509Certificate[0];
    }
}
