package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Certificate checks for component verification: a Base64 chain from meta-data, the root that it must chain to
 * (the asset ROOT_ASSET), issuer and subject names, and the leaf's signature over the data.
 */
public final class CertUtils {
    public static final String ROOT_ASSET = "serviceverify_root.cer";

    private CertUtils() {
    }

    public static List<X509Certificate> parseCertificates(String base64Chain) {
        List<X509Certificate> certs = new ArrayList<>();
        try {
            byte[] der = Base64.decode(base64Chain, Base64.DEFAULT);
            for (Certificate cert : CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(der))) {
                certs.add((X509Certificate) cert);
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            VerifyLogger.INSTANCE.error("CertUtils", "parseCertificates", e);
        }
        return certs;
    }

    public static X509Certificate getRootCertificate(Context context) {
        try (InputStream in = context.getAssets().open(ROOT_ASSET)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (IOException | GeneralSecurityException e) {
            VerifyLogger.INSTANCE.error("CertUtils", "getRootCertificate", e);
            return null;
        }
    }

    /** Each certificate is signed by the next one, the last by the root, and all are in their validity. */
    public static boolean verifyCertChain(X509Certificate root, List<X509Certificate> chain) {
        if (root == null || chain.isEmpty()) {
            return false;
        }
        try {
            for (int i = 0; i < chain.size(); i++) {
                X509Certificate issuer = i + 1 < chain.size() ? chain.get(i + 1) : root;
                chain.get(i).checkValidity();
                chain.get(i).verify(issuer.getPublicKey());
            }
            return true;
        } catch (GeneralSecurityException e) {
            VerifyLogger.INSTANCE.error("CertUtils", "verifyCertChain", e);
            return false;
        }
    }

    public static boolean matchesIssuer(X509Certificate cert, String issuer) {
        return issuer != null && cert.getIssuerX500Principal().getName().contains(issuer);
    }

    public static boolean matchesSubject(X509Certificate cert, String subject) {
        return subject != null && cert.getSubjectX500Principal().getName().contains(subject);
    }

    public static boolean verifySignature(X509Certificate cert, byte[] data, byte[] signature) {
        if (data == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance(cert.getSigAlgName());
            verifier.initVerify(cert.getPublicKey());
            verifier.update(data);
            return verifier.verify(signature);
        } catch (GeneralSecurityException e) {
            VerifyLogger.INSTANCE.error("CertUtils", "verifySignature", e);
            return false;
        }
    }
}
