/*
 * Keeps one symmetric key per process, wraps it with a server public key and uses it to encrypt
 * request data. initialize must run once before getInstance. The constructor first restores the
 * raw key, its wrapped form and a saved plain text from one preferences file, then fills in what
 * is missing. With no raw key it generates and wraps one, downloading the public key into a second
 * preferences file if none is stored; with a raw key but no wrapped form it only wraps. Key state
 * is mirrored to preferences as Base64 text so later processes reuse it.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SecretKeyManager {

    /**
     * Set once by initialize; getInstance throws while it is null.
     */
    private static SecretKeyManager instance;

    private static final Object lock = new Object();

    /**
     * Raw key bytes; null or empty means no key, and encrypt then returns null.
     */
    private byte[] secretKey;

    /**
     * The raw key encrypted with publicKey; when it is missing or empty, the constructor wraps the
     * key again.
     */
    private byte[] encryptedSecretKey;

    /**
     * Base64 编码方式存储
     */
    private byte[] encodedSecretKey;

    /**
     * Base64 编码方式存储
     */
    private byte[] encodedEncryptedSecretKey;

    /**
     * 明文
     */
    private byte[] plainText;

    /**
     * Loaded only in the constructor, when a key must be generated or wrapped; otherwise it stays
     * null.
     */
    private PublicKey publicKey;

    /**
     * keyPrefs holds the plain text and the two Base64 key entries, while serverPrefs holds the
     * downloaded public key, so clearing keyPrefs leaves the public key intact.
     */
    private final SharedPreferences keyPrefs;
    private final SharedPreferences serverPrefs;

    private long lastUpdated = 0L;

    private SecretKeyManager(Context context) {

        //需要SharedPreferences 来存储加密后SecretKey，公钥
        keyPrefs = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
        serverPrefs = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);

        String key = StringDecoder._se_v1("").intern();
        Integer.parseInt(keyPrefs.getString(key, StringDecoder._se_v1("").intern()));
        keyPrefs.getLong(StringDecoder._se_v1("").intern(), 0);

        //加载存储的 SecretKey、加密后的 SecretKey 与明文
        loadStoredKeys();
        //根据需要生成 SecretKey
        //根据需要下载公钥，并加密 SecretKey
        if(this.secretKey == null || this.secretKey.length == 0) {
            publicKey = loadPublicKey(context);
            if(publicKey != null) {
                initKeys();
            } else {
                // With no usable public key, any stored wrapped key or plain text is wiped before
                // the download, so those entries do not outlive the key that is about to be
                // regenerated.
                keyPrefs.edit().clear().apply();
                try {
                    fetchPublicKey();
                    // fetchPublicKey only writes serverPrefs, so the key is reloaded from there; a
                    // download that stored nothing leaves publicKey null and skips key generation.
                    publicKey = loadPublicKey(context);
                    if(publicKey != null) {
                        initKeys();
                    }
                } catch (IOException e) {
                    // An I/O failure is only printed, and construction still completes with no
                    // key.
                    e.printStackTrace();
                }
            }

        } else if(this.encryptedSecretKey == null || this.encryptedSecretKey.length == 0) {
            publicKey = loadPublicKey(context);
            if (publicKey != null) {
                encryptSecretKey();
            }
        }
    }

    /**
     * Throws IllegalStateException until initialize has run.
     */
    public static SecretKeyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        return instance;
    }

    /**
     * 初始化SecretKeyManager
     *
     * @param context
     */
    public static void initialize(Context context) {
        // Checked again under the lock so concurrent first calls build only one instance; calls
        // after that ignore their context.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SecretKeyManager(context);
                }
            }
        }
    }

    private void logDebug(String msg) {
        DebugLogger.d(StringDecoder._se_v1("").intern(), msg);
    }

    private void logError(String msg) {
        DebugLogger.e(StringDecoder._se_v1("").intern(), msg);
    }

    /**
     * Returns the public key parsed from Base64 X.509 text (no line breaks) in serverPrefs, or
     * null when the entry is empty or the algorithm or key spec is rejected.
     */
    private PublicKey loadPublicKey(Context context) {

        //从本地存储加载公钥，失败返回 null

        logDebug(StringDecoder._se_v1("").intern());
        String key = StringDecoder._se_v1("").intern();
        String encodedPublicKeyStr = serverPrefs.getString(key, "");
        if(!TextUtils.isEmpty(encodedPublicKeyStr)) {

            try {
                byte[] tmp = Base64.decode(encodedPublicKeyStr, Base64.NO_WRAP);

                String algorithm = StringDecoder._se_v1("").intern();
                KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
                return keyFactory.generatePublic(new X509EncodedKeySpec(tmp));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

        return null;

    }

    /**
     * Downloads the public key with one HTTP request, and when the JSON reply's status field
     * equals 200, stores its content string unchanged in serverPrefs for loadPublicKey to decode.
     * A malformed URL returns quietly, while connection and read failures reach the constructor as
     * IOException.
     */
    private void fetchPublicKey() throws IOException {
        URL url;
        try{
            String urlStr = StringDecoder._se_v1("").intern();
            url = new URL(urlStr);
        }catch(MalformedURLException e){
            return;
        }

        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        try {
            urlConnection.setRequestMethod(StringDecoder._se_v1("").intern());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        String headerName = StringDecoder._se_v1("").intern();
        String headerValue = StringDecoder._se_v1("").intern();
        urlConnection.setRequestProperty(headerName, headerValue);

        InputStream in = null;
        try {

            // The response code is only logged; for error codes, HttpURLConnection's
            // getInputStream throws IOException, which skips parsing.
            int responseCode = urlConnection.getResponseCode();
            logDebug(StringDecoder._se_v1("").intern() + responseCode);
            in = urlConnection.getInputStream();
            if(in != null) {
                String ret = readStream(in);
                logDebug(StringDecoder._se_v1("").intern() + ret);
                if(!TextUtils.isEmpty(ret)) {
                    try {

                        String statusKey = StringDecoder._se_v1("").intern();
                        String contentKey = StringDecoder._se_v1("").intern();

                        JSONObject jsonObject = new JSONObject(ret);
                        int codeValue = jsonObject.getInt(statusKey);
                        // This status is read from the JSON body, not from the HTTP response; any
                        // value other than 200 leaves serverPrefs untouched.
                        if(codeValue == 200) {
                            String content = jsonObject.getString(contentKey);
                            SharedPreferences.Editor editor = serverPrefs.edit();

                            String key = StringDecoder._se_v1("").intern();
                            editor.putString(key, content);
                            editor.apply();
                        }

                    } catch (Exception e) {
                        String msg = StringDecoder._se_v1("").intern() + e.getMessage();
                        logError(msg);
                    }
                }
            }
        } finally {
            // Runs whether or not the read succeeded, so the stream and connection are released
            // even when getResponseCode or getInputStream throws.
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            urlConnection.disconnect();
        }
    }

    /**
     * Reads one byte at a time to the end of the stream and decodes with the platform default
     * charset. Returns null on a read error, which the caller treats like an empty body.
     */
    private String readStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (int b; (b = in.read()) != -1;) {
                out.write(b);
            }
            return out.toString();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                out.close();
            } catch(IOException e) {
            }
        }
    }

    /**
     * Restores plain text, wrapped key and raw key from keyPrefs, and each empty entry leaves its
     * field null. Both key entries are Base64 text decoded here, so encryptedSecretKey and
     * secretKey end up as raw bytes while the encoded fields keep the stored text as bytes.
     */
    private void loadStoredKeys() {
        logDebug(StringDecoder._se_v1("").intern());
        String plainTextPref = StringDecoder._se_v1("").intern();
        String plainText = keyPrefs.getString(plainTextPref, "");
        logDebug(StringDecoder._se_v1("").intern() + plainText);
        if(!TextUtils.isEmpty(plainText)) {
            this.plainText = plainText.getBytes();
        }
        String encryptedSecretKeyPref = StringDecoder._se_v1("").intern();
        String encodedEncryptedSecretKey = keyPrefs.getString(encryptedSecretKeyPref, "");
        logDebug(StringDecoder._se_v1("").intern() + encodedEncryptedSecretKey);
        if(!TextUtils.isEmpty(encodedEncryptedSecretKey)) {
            this.encodedEncryptedSecretKey = encodedEncryptedSecretKey.getBytes();
            this.encryptedSecretKey = Base64.decode(this.encodedEncryptedSecretKey, Base64.NO_WRAP);
        }
        String secretKeyPref = StringDecoder._se_v1("").intern();
        String encodedSecretKey = keyPrefs.getString(secretKeyPref, "");
        logDebug(StringDecoder._se_v1("").intern());
        if(!TextUtils.isEmpty(encodedSecretKey)) {
            this.encodedSecretKey = encodedSecretKey.getBytes();
            //Base64解码
            this.secretKey = Base64.decode(this.encodedSecretKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern());
        }


    }

    /**
     * Order matters: encryptSecretKey reads secretKey, so generation must come first.
     */
    private void initKeys() {

        generateSecretKey();
        encryptSecretKey();

    }

    private void generateSecretKey() {
        try {
            String algorithm = StringDecoder._se_v1("").intern();
            KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
            // 128 bits gives a 16-byte key, whose unwrapped Base64 form is 24 characters ending in
            // two '=' pads.
            kgen.init(128);
            SecretKey  secretKey = kgen.generateKey();
            this.secretKey = secretKey.getEncoded();
            this.encodedSecretKey = Base64.encode(this.secretKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern());

            // Stored as Base64 text so loadStoredKeys can decode it back to the same 16 bytes in a
            // later process.
            String secretKeyPref = StringDecoder._se_v1("").intern();
            SharedPreferences.Editor editor = keyPrefs.edit();
            editor.putString(secretKeyPref, new String(this.encodedSecretKey));
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts the raw key with publicKey, keeps both the result and its Base64 text, and persists
     * the text to keyPrefs; publicKey must be set first. A caught crypto failure is printed and
     * leaves the previous wrapped values in place.
     */
    private void encryptSecretKey() {

        try {
            String transformation = StringDecoder._se_v1("").intern();
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);
            this.encryptedSecretKey = cipher.doFinal(this.secretKey);
            this.encodedEncryptedSecretKey = Base64.encode(this.encryptedSecretKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern() + new String(this.encodedEncryptedSecretKey));

            String key = StringDecoder._se_v1("").intern();
            SharedPreferences.Editor editor = keyPrefs.edit();
            editor.putString(key, new String(this.encodedEncryptedSecretKey));
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the text as default-charset bytes and persists it so loadStoredKeys restores it; a
     * null argument throws NullPointerException.
     */
    public void savePlainText(String plainText) {
        this.plainText = plainText.getBytes();

        String key = StringDecoder._se_v1("").intern();
        SharedPreferences.Editor editor = keyPrefs.edit();
        String toWriteStr = new String(this.plainText);
        editor.putString(key, toWriteStr);
        editor.apply();
    }

    /**
     * Returns the ciphertext of bytes under the symmetric key, or null when no key is loaded, the
     * input is null or empty, or the cipher throws, so callers must check for null.
     */
    public byte[] encrypt(byte[] bytes) {

        if(this.secretKey == null || this.secretKey.length == 0) {
            String msg = StringDecoder._se_v1("").intern();
            logError(msg);
            return null;
        }

        if(bytes == null || bytes.length == 0) {
            logError(StringDecoder._se_v1("").intern());
            return null;
        }

        logDebug(StringDecoder._se_v1("").intern() + new String(Base64.encode(bytes, Base64.NO_WRAP)));

        logDebug(StringDecoder._se_v1("").intern());


        try {

            String algorithm = StringDecoder._se_v1("").intern();
            String transformation = StringDecoder._se_v1("").intern();

            //key
            Cipher cipher = Cipher.getInstance(transformation);
            Key skeySpec = new SecretKeySpec(this.secretKey, algorithm);
            //iv
            IvParameterSpec ivParameterSpec = new IvParameterSpec(this.secretKey);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] encrypted = cipher.doFinal(bytes);

            logDebug(StringDecoder._se_v1("").intern() + new String(Base64.encode(encrypted, Base64.NO_WRAP)));
            logDebug(StringDecoder._se_v1("").intern());
            return encrypted;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }


        return null;

    }

    /**
     * Returns the Base64 bytes of the wrapped key, not the raw ciphertext, and hands back the
     * field's own array; it is null until a wrap has been restored or made.
     */
    public byte[] getEncryptedSecretKey() {
        return this.encodedEncryptedSecretKey;
    }

    /**
     * Null until savePlainText runs or a stored value is restored.
     */
    public byte[] getPlainText() {
        return this.plainText;
    }

}
