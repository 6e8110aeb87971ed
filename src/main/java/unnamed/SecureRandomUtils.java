/*
 * Produces random bytes by one of two paths, chosen by useInsecureRandom. One path reads directly
 * from a platform SecureRandom: getInstanceStrong on API 26 and later, a decoded algorithm name
 * before that. The other reads from a BouncyCastle SP800 CTR DRBG fed by that same platform
 * source. Failures log and return empty arrays or null instead of throwing. isInitialized makes
 * createSecureRandom log only the first unexpected error. generateRandomHex passes the bytes to
 * Base64Util.encode.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

/*
 * 安全随机数生成工具
 */
public class SecureRandomUtils 
{

    /*
     * 为 true 时改用 SP800 CTR DRBG 生成随机字节
     */
    public static boolean useInsecureRandom = false;

    /**
     * 创建强安全随机数
     */
    public static SecureRandom createSecureRandom() 
    {
        // This decoded tag labels every log line in this method.
        String tag = StringDecoder._se_v1("")
                            .intern();
        SecureRandom sr = null;

        // 调试日志
        AppLog.debug(tag, 
            StringDecoder
            ._se_v1("")
            .intern());
        // If the DRBG build below throws after sr was set, the catch leaves sr holding the
        // platform instance, and that instance is returned.
        try {
            // Android 8.0+ 使用强随机数生成器
            if (Build.VERSION.SDK_INT >= 26) 
            {
                // 获取强安全随机实例
                sr = SecureRandom.getInstanceStrong();
            } else 
            {
                // 获取指定算法实例
                sr = SecureRandom.getInstance(
                    StringDecoder
                    ._se_v1("")
                    .intern());
            }

            // 使用 AES 作为 CTR DRBG 的分组密码
            AESEngine cipher = new AESEngine();

            // 生成 32 字节种子
            byte[] seed = new byte[32];

            // 填充种子
            sr.nextBytes(seed);

            // 构建 BouncyCastle SP800 CTR DRBG
            sr = new SP800SecureRandomBuilder(sr, true)
                    .setEntropyBitsRequired(384) // 设置需要的熵位数
                    .buildCTR(cipher, 256, seed, false); // 创建 CTR 模式实例

        } catch (NoSuchAlgorithmException e) 
        {
            // 日志记录
            AppLog.error(tag, 
                StringDecoder
                ._se_v1("")
                .intern());
        } catch (Throwable err) 
        {
            // 其他异常只记录一次
            if (SecureRandomUtils.isInitialized) 
            {
                AppLog.error(tag,
                        StringDecoder
                        ._se_v1("")
                        .intern() +
                        err.getMessage() +
                        StringDecoder
                        ._se_v1("")
                        .intern()
                );
                SecureRandomUtils.isInitialized = false;
            }
        }
        // Returns null when the platform algorithm lookup failed, the platform instance when only
        // the DRBG build failed, and the DRBG otherwise.
        return sr;
    }

    /**
     * 生成指定长度的随机字节数组
     */
    public static byte[] generateRandomBytes(int len) 
    {
        // A new generator is built on every call.
        SecureRandom rand = createSecureRandom();
        // A null generator gives an empty array whatever len was requested.
        if (rand == null) return new byte[0];
        // A negative len throws NegativeArraySizeException.
        byte[] result = new byte[len];
        rand.nextBytes(result);
        return result;
    }

    /**
     * 根据标志直接使用系统强随机数，或改用 DRBG 生成
     */
    public static byte[] generateBytesOrFallback(int len) 
    {
        // With the default false, bytes come straight from the platform generator, not the DRBG.
        if (!useInsecureRandom) {
            byte[] buf = new byte[len];
            SecureRandom sr;
            try {
                if (Build.VERSION.SDK_INT >= 26) 
                {
                    sr = SecureRandom.getInstanceStrong();
                } else 
                {
                    sr = SecureRandom.getInstance(
                        StringDecoder
                        ._se_v1("")
                        .intern());
                }
                sr.nextBytes(buf);
                return buf;
            } catch (NoSuchAlgorithmException ignored) 
            {
                // 算法不存在时记录错误日志
                Log.e(
                    StringDecoder
                    ._se_v1("")
                    .intern(),
                    StringDecoder
                    ._se_v1("")
                    .intern()
                );
            }
            // Reached only after NoSuchAlgorithmException, so callers can get 0 bytes instead of
            // len.
            return new byte[0];
        } else 
        {
            return generateRandomBytes(len);
        }
    }

    /**
     * 生成随机字节并编码为字符串
     */
    public static String generateRandomHex(int len) 
    {
        byte[] data = generateBytesOrFallback(len);
        // An empty byte array is still encoded, so a failure yields the encoding of no bytes
        // rather than an exception.
        return Base64Util.encode(data);
    }

    /**
     * 控制异常信息只输出一次
     */
    public static boolean isInitialized = true;
}
