/*
 * Links the connection layer's state codes to the push core. dispatch turns CONNECTED and RESET
 * into onConnected or onDisconnected on the messenger held by CoreHelper and posts matching events
 * to TaskExecutor. Network changes reach refreshState, which compares the current network with
 * PushGlobals.networkAvailable and either arms the heartbeat timer at the backoff delay or marks
 * the link online at once. The instance's connected flag, mirrored into PushGlobals.connected,
 * gates send, which queues packets on ConnectionManager; until PushGlobals.sessionReady is set
 * only client-info, heartbeat and login packets are accepted.
 */
package com.igexin.push.net;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.net.PacketTask;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.common.lib.log.PushLog;
import com.igexin.common.lib.log.user.LogDispatcher;
import com.igexin.net.connect.ConnectionManager;
import com.igexin.net.connect.MessageTypes;
import com.igexin.push.config.PushConfig;
import com.igexin.push.connect.SyncSendCallback;
import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.PushService;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.helper.SdkSetupChecker;
import com.igexin.push.helper.SecurityHelper;
import com.igexin.push.message.ClientInfoPacket;
import com.igexin.push.message.HeartbeatPacket;
import com.igexin.push.message.LoginPayload;
import com.igexin.push.message.PushPacket;
import com.igexin.push.net.event.ConnectEvent;
import com.igexin.push.net.event.DisconnectEvent;
import com.igexin.push.protocol.FrameCodec;
import com.igexin.push.timer.HeartbeatTimerTask;
import com.igexin.push.transport.ConnectStrategy;

/** Sends packets to the push server and follows the connection's state. */
public class PushMessenger {

  /**
   * Put in front of every log line written by this class.
   */
  public static String logPrefix = "";
  /**
   * Changed only in updateConnected; while false, send queues nothing but still returns 0.
   */
  public boolean connected;

  /**
   * Asynchronous form: the task gets no timeout or timeout handler.
   */
  private int send(String str, PushPacket toSend) {
    return send(str, toSend, false);
  }

  // Connection messages from ConnectionManager, handed to the result bus as events.
  public static void dispatch(int action) {
    // The messenger may be null; the event is still delivered in that case.
    PushMessenger messenger = CoreHelper.Holder.getInstance().messenger;
    if (action == MessageTypes.CONNECTED) {
      if (messenger != null) {
        messenger.onConnected();
      }
      TaskExecutor.getInstance().deliver(new ConnectEvent());
      TaskExecutor.getInstance().wakeUp();
    } else if (action == MessageTypes.RESET) {
      if (messenger != null) {
        messenger.onDisconnected();
      }
      TaskExecutor.getInstance().deliver(new DisconnectEvent());
      TaskExecutor.getInstance().wakeUp();
    } else if (action == MessageTypes.ERROR) {
      // An error code only reports the failure to the connection manager; the messenger's state
      // and flags are left unchanged.
      ConnectionManager.getInstance().onFailure();
    }
  }

  public static void submit(PushPacket arg) {
    if (arg == null) {
      return;
    }

    PushDispatcher.getInstance().handlePacket(arg);
  }

  public static void dispatchPacket(PushPacket arg) {
    submit(arg);
  }

  public static void onStateChanged(boolean online) {
    PushLog.log(logPrefix + StringDecoder._se_v1("").intern() + online);
    // Online clears PushGlobals.heartbeatDelay to 0; offline takes the next backoff delay and arms
    // the heartbeat timer with it.
    if (online) {
      PushGlobals.heartbeatDelay = 0;
    } else {
      scheduleHeartbeat();
    }
  }

  public static void setActive(boolean online) {
    onStateChanged(online);
  }

  public static boolean isNotReady() {
    // True when either flag is off.
    return !PushGlobals.serviceEnabled || !PushGlobals.pushEnabled;
  }

  public static void refreshState() {
    PushService.getInstance().setState(PushService.State.NETWORK_CHANGED);
    boolean online = SdkSetupChecker.isNetworkConnected();
    boolean wasOnline = PushGlobals.networkAvailable;

    PushLog.log(logPrefix + StringDecoder._se_v1("").intern() + online + StringDecoder._se_v1("").intern()
        + PushGlobals.networkAvailable);

    // The cache manager is refreshed before the branch and again below when online, so an online
    // network gets two refreshes.
    com.igexin.push.cache.ConnectionManager.getInstance().refresh();

    // 离线
    if (!online) {
      PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
      onStateChanged(false);
    }
    // 上线
    else if (!PushGlobals.networkAvailable) {
      PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
      reconnectNow();
    }

    if (online) {
      com.igexin.push.cache.ConnectionManager.getInstance().refresh();
    }
    // Stored last, so the branch above compares against the previous call's value: offline then
    // online takes the reconnect path, while online twice only refreshes.
    PushGlobals.networkAvailable = online;
  }

  public static void resetConnection() {
    refreshState();
  }

  // Arms the heartbeat timer at the backoff's next delay; when not connected it connects then.
  public static void scheduleHeartbeat() {
    // The delay is kept in PushGlobals.heartbeatDelay so that updateConnected can later compare it
    // against its threshold.
    PushGlobals.heartbeatDelay = ConnectStrategy.Holder.getInstance().backoff.getRetryDelay();
    HeartbeatTimerTask.getInstance().scheduleAt(PushGlobals.heartbeatDelay);
  }

  public static void reconnect() {
    scheduleHeartbeat();
  }

  private static void checkState() {
    // 状态复位
    FrameCodec.lastSerial = -1;
    // In silent mode this returns before any reconnect; otherwise a heartbeat is scheduled only
    // when SecurityHelper is available and autoRestart is set.
    if (PushGlobals.isSilent) {
      PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
      LogDispatcher.getInstance().log(StringDecoder._se_v1("").intern());
      return;
    }

    if (SecurityHelper.isAvailable()) {
      if (PushGlobals.autoRestart) {
        scheduleHeartbeat();
      } else {
        PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
      }
    } else {
      PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
    }
  }

  public final void onConnected() {
    boolean hasCid = PushGlobals.serviceEnabled;
    boolean fetchingCid = PushGlobals.pushEnabled;
    boolean inSilentPeriod = SdkSetupChecker.isInQuietHours(System.currentTimeMillis());
    boolean connectAllowed = SdkSetupChecker.isExpired();
    // Goes by the sources, not the local names: it marks connected only when serviceEnabled and
    // pushEnabled are both set, the current time is outside quiet hours and isExpired() returns
    // true; otherwise the state is left as it was.
    if (hasCid && fetchingCid && !inSilentPeriod && connectAllowed) {
      updateConnected(true);
    }
  }

  public final void onDisconnected() {
    // Always marks disconnected; the session is flushed only when it was ready, which also clears
    // the flag, and it is committed in every case.
    updateConnected(false);
    if (PushGlobals.sessionReady) {
      PushGlobals.sessionReady = false;
      com.igexin.push.cache.ConnectionManager.getInstance().getSession().flush();
    }
    PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
    com.igexin.push.cache.ConnectionManager.getInstance().getSession().commit();
  }

  // The app turned push off: close the connection.
  public final void disconnect() {
    ConnectionManager.getInstance().stopAll();
  }

  // The session is ready: send the messages that wait for it.
  public final void flush() {
    PushDispatcher.resendPendingMessages();
  }

  private static void reconnectNow() {
    PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
    onStateChanged(true);
  }

  private static void stopAll() {
    // Order: flush the session, set STOPPED, commit, cancel the queued tasks, then
    // onStateChanged(false) arms a heartbeat at the backoff delay.
    com.igexin.push.cache.ConnectionManager.getInstance().getSession().flush();
    PushService.getInstance().setState(PushService.State.STOPPED);
    com.igexin.push.cache.ConnectionManager.getInstance().getSession().commit();
    if (isNotReady()) {
      PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
    } else {
      PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
    }
    ConnectionManager.getInstance().cancelAllTasks();
    onStateChanged(false);
  }

  private void updateConnected(boolean connected) {
    long heartbeatInterval = PushGlobals.heartbeatDelay;

    PushLog.log(logPrefix
        + StringDecoder._se_v1("").intern()
        + connected
        + StringDecoder._se_v1("").intern()
        + this.connected
        + StringDecoder._se_v1("").intern()
        + PushGlobals.heartbeatDelay);

    // A repeated state only acts when connected without a ready session. For example, with
    // heartbeatDelay 3000, above 1500, the delay is zeroed and scheduleHeartbeat sets it to the
    // next backoff delay and rearms the timer.
    if (this.connected == connected) {
      if (this.connected && !PushGlobals.sessionReady) {
        if (PushGlobals.heartbeatDelay > 1500) {
          PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
          PushGlobals.heartbeatDelay = 0;
          scheduleHeartbeat();
        }
      }
      return;
    }

    this.connected = connected;
    PushGlobals.connected = connected;
    // Both transitions end in onStateChanged(true), which zeroes heartbeatDelay; the connected
    // path reaches it through reconnectNow, which logs first.
    if (this.connected) {
      PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
      reconnectNow();
    } else {
      PushLog.log(logPrefix + StringDecoder._se_v1("").intern());
      onStateChanged(true);
    }
  }

  private boolean isConnected() {
    return connected;
  }

  // Queues the packet for the socket; before the session is ready only the login packets pass.
  public final int send(String cid, PushPacket toSend, boolean sync) {
    // Return codes: -1 for a null cid or packet, -3 for a packet refused before the session is
    // ready, 0 otherwise, including when nothing is queued because the socket is not connected.
    if (cid == null || toSend == null) {
      return -1;
    }

    if (PushGlobals.sessionReady
        || (toSend instanceof ClientInfoPacket)
        || (toSend instanceof HeartbeatPacket)
        || (toSend instanceof LoginPayload)) {
      if (isConnected()) {
        PacketTask task = new PacketTask(toSend);
        task.owner = this;
        if (sync) {
          // Uses PushConfig.sendTimeout when it is positive and 10 otherwise; for example, a
          // sendTimeout of 0 gives 10, and SyncSendCallback handles the timeout.
          task.timeout = PushConfig.sendTimeout > 0 ? PushConfig.sendTimeout : 10;
          task.timeoutHandler = new SyncSendCallback();
        }
        ConnectionManager.getInstance().enqueue(task);
      }
      return 0;
    } else {
      // The refused packet's class name is logged.
      PushLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(toSend.getClass().getName()).toString());
      return -3;
    }
  }
}
