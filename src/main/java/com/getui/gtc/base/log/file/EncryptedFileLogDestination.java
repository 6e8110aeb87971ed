/*
 * Appends encrypted log messages to a file named from the package name and the date at
 * construction. Each call first makes sure the file exists, falling back from an SD-card directory
 * to the app's external and then internal files directory. Writer threads, symmetric keys and IVs
 * are cached in static maps keyed by file, so instances writing the same file share one ordered
 * writer thread and one key. When a lookup finds a missing entry, a key record holding the IV and
 * the public-key-encrypted key is queued, and each message is then queued as a record encrypted
 * with that key.
 */
package com.getui.gtc.base.log.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密日志实现。
 * 日志文件以包名和创建日志文件时的日期命名。
 *
 * 不对多个日志文件进行自动管理。
 */
public class EncryptedFileLogDestination implements ILogDestination {
    public Context context;
    public String logFileName;
    public File logFile;

    /**
     * 多个实例共享以下三个静态变量，按日志文件进行缓存。
     */
    private static Map<File, Handler>             handlers = new ConcurrentHashMap<File, Handler>();
    /**
     * Entries are added only under the class lock in log() and never removed here, so a key is
     * reused by every instance writing that file for the life of the process.
     */
    private static Map<File, SecretKey>           keys     = new ConcurrentHashMap<File, SecretKey>();
    private static Map<File, IvParameterSpec>     ivs      = new ConcurrentHashMap<File, IvParameterSpec>();

    /**
     * 当前日志文件对应的 handler、key、iv
     */
    private Handler              handler;
    /**
     * The queued runnables read key and iv from these fields when they run on the writer thread,
     * not when they are posted.
     */
    private SecretKey            key;
    private IvParameterSpec      iv;


    public EncryptedFileLogDestination(Context context) {
        this.context = context.getApplicationContext();
        String applicationId = context.getPackageName();
        String separator     = StringDecoder._se_v1("").intern();
        Locale locale        = Locale.getDefault();
        String pattern       = StringDecoder._se_v1("").intern();
        String extension     = StringDecoder._se_v1("").intern();
        // The date is fixed here, so an instance keeps writing the same file across midnight.
        this.logFileName = applicationId + separator + new SimpleDateFormat(pattern, locale).format(new Date()) + extension;
        String gtcDir    = StringDecoder._se_v1("").intern();
        this.logFile     = new File(GtcProvider.getSdcardPath() + gtcDir, logFileName);
    }


    @Override
    public void log(final int priority, final String tag, final String message) {
        final File logFile = this.logFile;
        if(!logFile.exists() || !logFile.canWrite()) {
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch(Throwable ignored) {
            }
            if(!logFile.exists() || !logFile.canWrite()) {
                this.logFile = new File(context.getExternalFilesDir(null), logFileName);
                try {
                    this.logFile.createNewFile();
                } catch(Throwable ignored) {
                }
            }
            if(!this.logFile.exists() || !this.logFile.canWrite()) {
                // Last fallback, the internal files directory; if creating it throws, the message
                // is dropped after printing the stack trace.
                this.logFile = new File(context.getFilesDir(), logFileName);
                try {
                    this.logFile.createNewFile();
                } catch(Throwable t) {
                    t.printStackTrace();
                    return;
                }
            }
            // If another instance already cached a handler for the fallback file, a key record is
            // queued at once, using whatever key and iv this instance's fields hold now.
            handler = handlers.get(this.logFile);
            if(handler != null) {
                writeKeyRecord(this.logFile);
            }
        }

        handler = handlers.get(this.logFile);
        key     = keys.get(this.logFile);
        iv      = ivs.get(this.logFile);
        // Lock-free when all three are cached; otherwise the class lock with a second lookup
        // ensures at most one thread, key and IV are created per file.
        if(handler == null || key == null || iv == null) {
            synchronized(EncryptedFileLogDestination.class) {
                handler = handlers.get(this.logFile);
                if(handler == null) {
                    // 专用的日志写入线程，保证日志按顺序输出
                    HandlerThread thread = new HandlerThread(StringDecoder._se_v1("").intern());
                    thread.start();
                    handler = new Handler(thread.getLooper());
                    handlers.put(this.logFile, handler);
                }
                key = keys.get(this.logFile);
                if(key == null) {
                    // 密钥按日志文件缓存
                    try {
                        // If the algorithm is unavailable, key stays null and is not cached, so
                        // the next call retries and queues another key record, while message
                        // records fail and go to standard output.
                        key = CryptTools.generateKey(StringDecoder._se_v1("").intern(), 128);
                        keys.put(this.logFile, key);
                    } catch(NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                iv = ivs.get(this.logFile);
                if(iv == null) {
                    // IV按日志文件缓存
                    byte[] bytes = new SecureRandom().generateSeed(16);
                    iv = new IvParameterSpec(bytes);
                    ivs.put(this.logFile, iv);
                }
            }
            // Posted before the message below, so on the same thread the key record precedes the
            // messages it covers.
            writeKeyRecord(this.logFile);
        }

        // Captured for the runnable, since a later log call may replace this.logFile before it
        // runs.
        final File file = this.logFile;
        handler.post(new Runnable() {
            public final void run() {
                RandomAccessFile raf = null;
                FileLock         lock = null;
                DataOutputStream dos = null;
                try {
                    raf = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
                    // lock() blocks until it holds a lock on the whole file, and the stream is
                    // closed before the release below, so the record is appended while locked.
                    lock = raf.getChannel().lock();
                    if(lock != null && lock.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(file, true));

                        byte[] checksum = CryptTools.digest(StringDecoder._se_v1("").intern(), key.getEncoded());
                        byte[] content  = CryptTools
                                .encrypt(StringDecoder._se_v1("").intern(), key, iv, message.getBytes());
                        int    length   = content.length;
                        // Message record layout: byte 'p' (0x70), the digest of the raw key bytes,
                        // a big-endian 4-byte ciphertext length, then the ciphertext; 48 bytes of
                        // ciphertext are preceded by 00 00 00 30.
                        dos.write('p');

                        dos.write(checksum);
                        dos.writeInt(length);
                        dos.write(content);
                    }
                } catch(Throwable t) {
                    // Any failure drops the record and prints the plain message to standard output
                    // instead.
                    System.out.println(StringDecoder._se_v1("").intern() + message);
                    t.printStackTrace();
                } finally {
                    if(dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch(IOException ignored) {
                        }
                    }

                    if(lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch(IOException ignored) {
                        }
                    }

                    if(raf != null) {
                        try {
                            raf.close();
                        } catch(IOException ignored) {
                        }
                    }
                }
            }
        });
    }


    /**
     * Queues on the file's writer thread a record with the IV and the symmetric key encrypted with
     * a public key parsed from an encoded string.
     */
    private void writeKeyRecord(final File logFile) {
        handler.post(new Runnable() {
            public final void run() {
                RandomAccessFile raf  = null;
                FileLock         lock = null;
                DataOutputStream dos  = null;
                try {
                    raf = new RandomAccessFile(logFile, StringDecoder._se_v1("").intern());
                    lock = raf.getChannel().lock();
                    if(lock != null && lock.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(logFile, true));
                        String           encodedPublicKey = StringDecoder._se_v1("");
                        String           keyAlgorithm     = StringDecoder._se_v1("").intern();
                        PublicKey        publicKey        = CryptTools.parsePublicKey(keyAlgorithm, encodedPublicKey.intern());
                        String           transformation   = StringDecoder._se_v1("").intern();
                        byte[]           skBytes          = CryptTools.encrypt(transformation, publicKey, key.getEncoded());
                        int              length           = skBytes.length;
                        // Key record layout: a 0 byte, the raw IV (16 bytes when generated above),
                        // a big-endian 4-byte length, then the encrypted key; message records
                        // start with 'p' instead.
                        dos.write(0);

                        dos.write(iv.getIV());
                        dos.writeInt(length);
                        dos.write(skBytes);
                    }
                } catch(Throwable t) {
                    System.out.println(StringDecoder._se_v1("").intern());
                    t.printStackTrace();
                } finally {
                    if(dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch(IOException ignored) {
                        }
                    }

                    if(lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch(IOException ignored) {
                        }
                    }

                    if(raf != null) {
                        try {
                            raf.close();
                        } catch(IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
