/*
 * Every five seconds, one background pass goes over each registered LogBuffer and appends its
 * queued lines, encrypted, to that buffer's file. An enabled buffer is flushed once it holds
 * maxPendingCount lines or flushIntervalMillis has passed since its last flush. A new file starts
 * with the hex text of a fresh symmetric key, encrypted with an embedded RSA public key, followed
 * by a random 16-byte IV. The same key is kept in SharedPreferences as hex, RC4-transformed with
 * the buffer's cipherKey or a default, under the MD5 of the file's absolute path, so later flushes
 * can append with it. Every write holds an exclusive file lock.
 */
package com.igexin.base.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.base.util.IOUtils;
import com.igexin.base.util.StringUtil;
import com.igexin.base.util.crypto.Rc4Cipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时器，用于处理日志缓存写文件操作
 */
final class CacheFlushScheduler implements Runnable {

    /**
     * Registered buffers. The list is copy-on-write, so LogBuffer constructors can add to it while
     * the scheduler thread iterates, and nothing here removes entries.
     */
    public final List<LogBuffer> buffers = new CopyOnWriteArrayList<LogBuffer>();
    private static CacheFlushScheduler instance;

    private CacheFlushScheduler() {
        // A single-thread scheduler runs first 5 s after construction, and each later run starts 5
        // s after the previous one ends, so slow flushes never overlap.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(this, 5, 5, TimeUnit.SECONDS);
    }

    /**
     * Lazy creation is synchronized so only one scheduler thread exists, however many buffers
     * register at once.
     */
    public static synchronized CacheFlushScheduler getInstance() {
        if (instance == null) {
            instance = new CacheFlushScheduler();
        }
        return instance;
    }

    @Override
    public final void run() {
        for (LogBuffer buffer : this.buffers) {
            if (!buffer.isEnabled()) {
                continue;
            }

            // With the defaults, a flush happens once 10 lines are queued or 30000 ms have passed
            // since lastFlushTime; otherwise the buffer waits for a later pass.
            boolean force = (buffer.pendingLines.size() >= buffer.maxPendingCount)
                    || (SystemClock.elapsedRealtime() - buffer.lastFlushTime >= buffer.flushIntervalMillis);
            if (!force) {
                continue;
            }

            flushToFile(buffer);
            // The timestamp moves on whether or not flushToFile succeeded, so the interval
            // restarts either way.
            buffer.lastFlushTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Returns true when there was nothing to write or the data was written, and false when the
     * file can't be prepared, opened or keyed. The steps run in order: resolve the path, drain the
     * lines, lock the file, load or create the key, set up the IV, append ciphertext, then save a
     * new key.
     */
    private static boolean flushToFile(LogBuffer buffer) {
        File file;
        StringBuilder writeBuffer;
        final String charsetName = StringDecoder.decode("").intern();
        try {
            String path = buffer.formatPath(buffer.filePathTemplate);
            file = new File(path);

            // 如果文件不存在，创建文件（确保父目录存在）
            if (!file.exists()) {
                File parentDir = file.getParentFile();
                // A parent directory that can't be created ends the flush before any queued line
                // is taken.
                if (!parentDir.exists() && !parentDir.mkdirs()) {
                    return false;
                }
                if (!file.createNewFile()) {
                    return false;
                }
            }
            if (!file.isFile()) {
                return false;
            }

            writeBuffer = new StringBuilder();
            List<String> lines = buffer.pendingLines;
            // Each line is removed as it is copied, so lines logged during this loop may join this
            // batch, and taken lines are no longer pending whatever happens later.
            while (lines.size() > 0) {
                writeBuffer.append(lines.remove(0)).append(StringDecoder.decode("").intern());
            }
            if (writeBuffer.length() <= 0) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }

        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            String mode = StringDecoder.decode("").intern();
            raf = new RandomAccessFile(file, mode);
            FileChannel channel = raf.getChannel();

            // 获取文件锁
            lock = channel.lock();
            // lock() blocks until it gets an exclusive lock; a missing or invalid lock skips the
            // write but still reports success.
            if (lock == null || !lock.isValid()) {
                return true;
            }

            String pendingData = writeBuffer.toString();
            String fileKey = "";
            String fileNameMd5 = StringUtil.getMD5(file.getAbsolutePath());
            JSONObject jsonObject = null;
            boolean newKeyGenerated;
            try {
                // #1 加载已保存的解密密钥到内存
                String jsonString = SharedPreferencesManager.get(StringDecoder.decode("").intern())
                        .getParam(StringDecoder.decode("").intern(), "").toString();
                jsonObject = new JSONObject(jsonString);
                // A missing preference, unparsable JSON or no entry for this path each raise
                // JSONException and leave fileKey empty, which leads to a new key.
                fileKey = jsonObject.getString(fileNameMd5);
            } catch (JSONException ignored) {
            }

            // #2 判断是否需要生成新密钥
            String defaultKey = StringDecoder.decode("").intern();
            // The same algorithm name drives both the KeyGenerator and the SecretKeySpec; new keys
            // are 128 bits.
            String keyAlgorithm = StringDecoder.decode("").intern();
            byte[] keyWrite;
            if (TextUtils.isEmpty(fileKey)) {
                // 生成新的128位密钥
                KeyGenerator keyGenerator = KeyGenerator.getInstance(keyAlgorithm);
                keyGenerator.init(128);
                keyWrite = keyGenerator.generateKey().getEncoded();
                newKeyGenerated = true;
                // 如果是新生成的密钥，则清空一次文件内容
                if (file.length() > 0) {
                    // A non-empty file with no stored key is deleted, since its content was
                    // written under a key that is no longer known.
                    file.delete();
                }
            } else {
                // Stored keys are RC4-transformed with the buffer's cipherKey, or defaultKey when
                // that is empty; applying the same transform again restores the raw key.
                String encryptKeyString = TextUtils.isEmpty(buffer.cipherKey) ? defaultKey : buffer.cipherKey;
                byte[] encryptKey = encryptKeyString.getBytes();

                // 保存的密钥为十六进制字符串，需先转回字节再解密
                keyWrite = StringUtil.hexStringToBytes(fileKey);

                keyWrite = Rc4Cipher.rc4Transform(keyWrite, encryptKey);
                newKeyGenerated = false;
            }

            OutputStream stream = null;

            try {
                SecretKeySpec keySpec = new SecretKeySpec(keyWrite, keyAlgorithm);
                byte[] iv = new byte[16];

                // #3 加载密钥用于后续操作
                if (raf.length() == 0) {
                    // 新文件，生成新的IV，写入加密密钥

                    // 使用公钥加密密钥后写入文件
                    String keyString = StringUtil.bytesToHexString(keySpec.getEncoded());
                    // An empty file gets a header: the hex text of the key, encrypted with the
                    // embedded public key, then a fresh random IV. Ciphertext follows the header.
                    String publicKeyBase64 = StringDecoder.decode("").intern();
                    String transformation = StringDecoder.decode("").intern();

                    byte[] PUBLIC_KEY = Base64.decode(publicKeyBase64, Base64.DEFAULT);
                    X509EncodedKeySpec spec = new X509EncodedKeySpec(PUBLIC_KEY);
                    KeyFactory factory = KeyFactory.getInstance(StringDecoder.decode("").intern());
                    RSAPublicKey rsaKey = (RSAPublicKey) factory.generatePublic(spec);

                    Cipher cipher = Cipher.getInstance(transformation);
                    cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
                    byte[] enKey = keyString.getBytes(charsetName);
                    enKey = cipher.doFinal(enKey);
                    raf.write(enKey);

                    // 写入随机IV，后续内容以此IV加密
                    new SecureRandom().nextBytes(iv);
                    raf.write(iv);
                } else {
                    // A non-empty file must hold at least 144 bytes (128 + 16); a shorter one
                    // throws, and the catch below turns that into a false return.
                    if (raf.length() < 16 + 128) {
                        throw new IllegalArgumentException(StringDecoder.decode("").intern());
                    }
                    if (raf.length() % 16 != 0) {
                        // For example, a 150-byte file has 6 extra bytes, is cut to 144, and the
                        // IV is read from bytes 128 to 143.
                        int extraBytes = (int) (raf.length() % 16);
                        if (extraBytes < 16 && extraBytes > 0) {
                            // 截掉文件末尾不足16字节的部分
                            raf.setLength(raf.length() - extraBytes);
                        }
                        // 读取文件最后16字节作为IV
                        raf.seek(raf.length() - 16); // 跳到文件末尾前16字节（IV的位置）
                    } else {
                        // 如果文件长度刚好是16的倍数，也是读取最后16字节作为 IV。
                        raf.seek(raf.length() - 16); // 跳到文件末尾前16字节（最后加密块）
                    }
                    // After the read, the file position sits at the end, so the stream below
                    // appends there, using the last 16 bytes as its IV.
                    raf.read(iv);
                }

                // #4 创建加密输出流

                String CPRTRANS = StringDecoder.decode("").intern();
                Cipher cipher = Cipher.getInstance(CPRTRANS);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
                // The FileOutputStream shares raf's descriptor and so its position: just after the
                // header on a new file, and at the end otherwise.
                stream = new CipherOutputStream(new FileOutputStream(raf.getFD()), cipher);

            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
            try {
                // #5 向流写入数据
                if (stream != null) {
                    // Closing the stream in finally writes the cipher's final block. A write
                    // failure is only printed, and the method still goes on to save the key and
                    // return true.
                    stream.write(pendingData.getBytes(charsetName));
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                IOUtils.close(stream);
            }

            // A new key is stored only after its first use, so if an earlier step failed no entry
            // is saved and the next flush generates another key.
            if (newKeyGenerated) {
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                // #6 如果是新生成的密钥，在密钥使用后再进行存储
                String saveKeyString = TextUtils.isEmpty(buffer.cipherKey) ? defaultKey : buffer.cipherKey;

                byte[] key0 = saveKeyString.getBytes();
                keyWrite = Rc4Cipher.rc4Transform(keyWrite, key0); // 存储前对密钥进行加密

                // 在已有记录上追加当前文件的密钥
                String newKey = StringUtil.bytesToHexString(keyWrite);
                // put replaces any earlier entry for the same path hash and keeps the entries for
                // other files.
                jsonObject.put(fileNameMd5, newKey);

                String fileKeyJson = jsonObject.toString();
                SharedPreferencesManager.get(StringDecoder.decode("").intern())
                        .saveParam(StringDecoder.decode("").intern(), fileKeyJson);
            }
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            try {
                if (lock != null && lock.isValid()) {
                    lock.release();
                }
            } catch (Throwable ignored) {
                // If releasing the lock throws, this return replaces the result already chosen;
                // the file is closed in every case.
                return false;
            } finally {
                IOUtils.close(raf);
            }
        }
    }
}
