package com.igexin.push.net;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.lib.log.Logger;
import com.igexin.base.lib.net.NetManager;
import com.igexin.base.lib.net.io.conn.ConnectMode;
import com.igexin.base.lib.net.io.conn.ConnectTask;
import com.igexin.base.lib.net.io.conn.ConnectionWatcher;
import com.igexin.base.lib.task.Task;
import com.igexin.base.lib.task.TaskQueue;
import com.igexin.push.config.ConfigSettings;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.ConnectStrategy;
import com.igexin.push.connect.SyncSendCallback;
import com.igexin.push.connect.message.LoginMessage;
import com.igexin.push.connect.message.PushMessage;
import com.igexin.push.connect.message.ReconnectMessage;
import com.igexin.push.connect.message.RegisterMessage;
import com.igexin.push.core.CoreData;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.CoreStatus;
import com.igexin.push.core.SessionManager;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.engine.timer.HeartbeatTimer;
import com.igexin.push.util.AlarmUtils;

public class PushMessenger {

  public static String logPrefix = "";
  public boolean connected;

  private int send(String str, PushMessage toSend) {
    return send(str, toSend, false);
  }

  public static void dispatch(int action) {
    if (action == ConnectMode.NORMAL) {
      NetManager.getInstance().setConnectHandler(new com.igexin.push.connect.mode.NormalConnectHandler());
      NetManager.getInstance().reconnect();
    } else if (action == ConnectMode.BACKUP) {
      NetManager.getInstance().setConnectHandler(new com.igexin.push.connect.mode.BackupConnectHandler());
      NetManager.getInstance().reconnect();
    }
  }

  public static void submit(PushMessage arg) {
    if (arg == null) {
      return;
    }

    MessageHandler.getInstance().handle(arg);
  }

  public static void onStateChanged(boolean online) {
    Logger.log(logPrefix + StringDecoder._se_v1("").intern() + online);
    if (online) {
      CoreState.heartbeatInterval = 0;
    }
    ConnectionWatcher.getInstance().notifyStateChanged();
  }

  public static boolean isNotReady() {
    return !CoreState.initialized || !CoreState.ready;
  }

  public static void refreshState() {
    CoreStatus.getInstance().setStatus(CoreStatus.Status.NETWORK_CHANGED);
    boolean online = com.igexin.push.util.ConnectionUtils.isNetworkAvailable();
    boolean wasOnline = CoreState.online;

    Logger.log(logPrefix + StringDecoder._se_v1("").intern() + online + StringDecoder._se_v1("").intern()
        + CoreState.online);

    ConnectStrategy.Manager.getInstance().refresh();

    // 离线
    if (!online) {
      Logger.log(logPrefix + StringDecoder._se_v1("").intern());
      onStateChanged(false);
    }
    // 上线
    else if (!CoreState.online) {
      Logger.log(logPrefix + StringDecoder._se_v1("").intern());
      reconnectNow();
    }

    if (online) {
      com.igexin.push.monitor.MonitorManager.getInstance().onNetworkAvailable();
    }
    CoreState.online = online;
  }

  public static void scheduleHeartbeat() {
    CoreState.heartbeatInterval = ConnectStrategy.Manager.getInstance().heartbeat.getInterval();
    HeartbeatTimer.getInstance().schedule(CoreState.heartbeatInterval);
  }

  private static void checkState() {
    // 状态复位
    com.igexin.push.connect.state.ServerState.selectedIndex = -1;
    if (CoreState.localOnly) {
      Logger.log(logPrefix + StringDecoder._se_v1("").intern());
      com.igexin.base.lib.log.impl.FileLogger.getInstance().write(StringDecoder._se_v1("").intern());
      return;
    }

    if (AlarmUtils.isAlarmAvailable()) {
      if (CoreState.useAlarm) {
        scheduleHeartbeat();
      } else {
        Logger.log(logPrefix + StringDecoder._se_v1("").intern());
      }
    } else {
      Logger.log(logPrefix + StringDecoder._se_v1("").intern());
    }
  }

  public final void onConnected() {
    boolean hasCid = CoreState.initialized;
    boolean fetchingCid = CoreState.ready;
    boolean inSilentPeriod = com.igexin.push.util.ConnectionUtils.isInSilentPeriod(System.currentTimeMillis());
    boolean connectAllowed = com.igexin.push.util.ConnectionUtils.isConnectAllowed();
    if (hasCid && fetchingCid && !inSilentPeriod && connectAllowed) {
      updateConnected(true);
    }
  }

  public final void onDisconnected() {
    updateConnected(false);
    if (CoreState.paused) {
      CoreState.paused = false;
      SessionManager.getInstance().onDisconnected();
    }
    Logger.log(logPrefix + StringDecoder._se_v1("").intern());
    com.igexin.push.monitor.MonitorManager.getInstance().getMonitor().stop();
  }

  private static void reconnectNow() {
    Logger.log(logPrefix + StringDecoder._se_v1("").intern());
    onStateChanged(true);
  }

  private static void stopAll() {
    com.igexin.push.monitor.MonitorManager.getInstance().getMonitor().reset();
    com.igexin.push.monitor.Monitor monitor = com.igexin.push.monitor.MonitorManager.getInstance().getMonitor();
    CoreStatus.getInstance().setStatus(CoreStatus.Status.STOPPED);
    monitor.stop();
    if (isNotReady()) {
      Logger.log(logPrefix + StringDecoder._se_v1("").intern());
    } else {
      Logger.log(logPrefix + StringDecoder._se_v1("").intern());
    }
    TaskQueue<Task> taskQueue = NetManager.getInstance().taskQueue;
    if (taskQueue != null) {
      taskQueue.removeByClass(ConnectTask.class);
    }
    onStateChanged(false);
  }

  private void updateConnected(boolean connected) {
    long heartbeatInterval = CoreState.heartbeatInterval;

    Logger.log(logPrefix
        + StringDecoder._se_v1("").intern()
        + connected
        + StringDecoder._se_v1("").intern()
        + this.connected
        + StringDecoder._se_v1("").intern()
        + CoreState.heartbeatInterval);

    if (this.connected == connected) {
      if (this.connected && !CoreState.paused) {
        if (CoreState.heartbeatInterval > 1500) {
          Logger.log(logPrefix + StringDecoder._se_v1("").intern());
          CoreState.heartbeatInterval = 0;
          scheduleHeartbeat();
        }
      }
      return;
    }

    this.connected = connected;
    if (this.connected) {
      Logger.log(logPrefix + StringDecoder._se_v1("").intern());
      reconnectNow();
    } else {
      Logger.log(logPrefix + StringDecoder._se_v1("").intern());
      onStateChanged(true);
    }
  }

  private boolean isConnected() {
    return connected;
  }

  public final int send(String cid, PushMessage toSend, boolean sync) {
    if (cid == null || toSend == null) {
      return -1;
    }

    if (CoreState.paused
        || (toSend instanceof LoginMessage)
        || (toSend instanceof RegisterMessage)
        || (toSend instanceof ReconnectMessage)) {
      if (isConnected()) {
        if (sync) {
          if (NetManager.getInstance()
                  .send(SDKUrlConfig.getConnectAddress(),
                      CoreData.Holder.getInstance().connectKey,
                      toSend,
                      ConfigSettings.sendTimeout > 0 ? ConfigSettings.sendTimeout : 10,
                      new SyncSendCallback())
              == null) {
            return -2;
          }
        } else {
          if (NetManager.getInstance().send(SDKUrlConfig.getConnectAddress(), CoreData.Holder.getInstance().connectKey, toSend)
              == null) {
            return -2;
          }
        }
      }
      return 0;
    } else {
      Logger.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(toSend.getClass().getName()).toString());
      return -3;
    }
  }
}
