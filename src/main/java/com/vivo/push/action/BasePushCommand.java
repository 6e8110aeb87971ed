/*
 * Shared base for push command tasks: it adds an optional message callback, a signature check and
 * a notification-permission check. Both checks read the context held by CommandTask.
 * verifySignature decides whether content matches a Base64 signature under a public key.
 * checkNotifyStatus reports whether the system would let this app's notifications show.
 */
package com.vivo.push.action;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandTask;
import com.vivo.push.PushManager;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.Logger;
import com.vivo.push.util.MessageUtils;

import java.security.PublicKey;

public abstract class BasePushCommand extends CommandTask {
    /**
     * Listener for delivered messages. It may be null, so readers must check it first, as
     * ClickActionHandler.postCallback does.
     */
    public PushMessageCallback callback;

    public BasePushCommand(Command pushCommand) {
        super(pushCommand);
    }

    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    /**
     * Returns true at once when PushManager has signature checking turned off. Otherwise it
     * returns true only when key, content and signature are all present and MessageUtils.verify
     * accepts them. A null key, empty content, empty signature or any exception during decoding or
     * verifying gives false, each with its own debug message.
     */
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        String failurePrefix = StringDecoder.decode("").intern();
        boolean checkEnabled = PushManager.getInstance().isSignatureCheckEnabled();
        String tag = StringDecoder.decode("").intern();
        if (!checkEnabled) {
            Logger.debug(tag, StringDecoder.decode("").intern());
            return true;
        }
        String message;
        if (publicKey == null) {
            message = StringDecoder.decode("").intern();
        } else if (TextUtils.isEmpty(content)) {
            message = StringDecoder.decode("").intern();
        } else if (!TextUtils.isEmpty(signature)) {
            try {
                // This debug line logs only the content's hash code next to the signature, not the
                // content itself.
                StringBuilder append = new StringBuilder().append(content.hashCode()).append(StringDecoder.decode("").intern());
                Logger.debug(tag, append.append(signature).toString());
                // Flag 2 is Base64.NO_WRAP, so the signature must be one unbroken Base64 line. The
                // content is encoded with a named charset before it is verified.
                if (MessageUtils.verify(content.getBytes(StringDecoder.decode("").intern()), publicKey, Base64.decode(signature, 2))) {
                    Logger.debug(tag, StringDecoder.decode("").intern());
                    return true;
                }
                // A rejected signature is logged twice, once to debug and once through the
                // context-aware logger, and both entries carry the full content.
                Logger.debug(tag, failurePrefix.concat(content));
                Logger.log(this.context, failurePrefix.concat(content));
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                message = StringDecoder.decode("").intern();
            }
        } else {
            message = StringDecoder.decode("").intern();
        }
        Logger.debug(tag, message);
        return false;
    }

    /**
     * Returns 0 when notifications can show. It returns 2104 when the app's notifications are
     * switched off as a whole, and 2121 when the named channel exists with importance 0
     * (IMPORTANCE_NONE). A null NotificationManager skips both checks and yields 0.
     */
    public final int checkNotifyStatus() {
        int i = Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(StringDecoder.decode("").intern());
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            return 2104;
        }
        // Notification channels exist only from API 26, so the channel check runs only there. A
        // failure while reading the channel is logged as a warning and treated as enabled.
        if (i >= 26 && notificationManager != null) {
            try {
                NotificationChannel pushChannel = notificationManager.getNotificationChannel(StringDecoder.decode("").intern());
                if (pushChannel != null && pushChannel.getImportance() == 0) {
                    return 2121;
                }
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
        return 0;
    }
}
