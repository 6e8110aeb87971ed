package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

/**
 * Accepts a host only when the server certificate names it (strict wildcard rules).
 */
public class TrustedHostnameVerifier implements HostnameVerifier {
    private final HostnameVerifier strict = new StrictHostnameVerifier();

    @Override
    public boolean verify(String host, SSLSession session) {
        return strict.verify(host, session);
    }
}
