package com.getui.gtc.base.http.crypt;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts the request body for the GTC server and decrypts its answer. The body is a random 16-byte IV
 * and AES/CBC cipher text under the first 16 bytes of SHA-256(appSecret); the headers gtc-appkey and
 * gtc-crypt name the app and the scheme. An answer that carries gtc-crypt is decrypted the same way.
 */
public abstract class CryptoInterceptor implements Interceptor {
    public static final String HEADER_APP_KEY = "gtc-appkey";
    public static final String HEADER_CRYPT = "gtc-crypt";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final String scheme;
    private final String appSecret;
    private final String appKey;

    protected CryptoInterceptor(String scheme, String appSecret, String appKey) {
        this.scheme = scheme;
        this.appSecret = appSecret;
        this.appKey = appKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        SecretKey key = key(appSecret);
        try {
            Request.Builder builder = request.newBuilder().header(HEADER_APP_KEY, appKey).header(HEADER_CRYPT, scheme);
            if (request.body != null) {
                builder.body(new RequestBody(request.body.contentType, seal(key, request.body.content)));
            }
            Response response = chain.proceed(builder.build());
            if (response.getBody() == null || !response.headers.containsKey(HEADER_CRYPT)) {
                return response;
            }
            return new Response(response.request, response.code, response.headers, open(key, response.getBody()));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static SecretKey key(String appSecret) {
        byte[] hash = CryptTools.digest("SHA-256", String.valueOf(appSecret).getBytes(StandardCharsets.UTF_8));
        return CryptTools.wrapperKey("AES", Arrays.copyOf(hash, 16));
    }

    public static byte[] seal(SecretKey key, byte[] plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] cipher = CryptTools.encrypt(TRANSFORMATION, key, new IvParameterSpec(iv), plain);
        byte[] out = Arrays.copyOf(iv, 16 + cipher.length);
        System.arraycopy(cipher, 0, out, 16, cipher.length);
        return out;
    }

    public static byte[] open(SecretKey key, byte[] sealed) throws Exception {
        return CryptTools.decrypt(TRANSFORMATION, key, new IvParameterSpec(sealed, 0, 16),
                Arrays.copyOfRange(sealed, 16, sealed.length));
    }
}
