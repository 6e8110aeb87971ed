/*
 * Holds log lines in memory until a user logger is supplied, then forwards them to it. Both log
 * and append add a message plus a separator while the buffer stays under 5120 chars. Once a user
 * logger exists, log drains the buffer first and then sends the new message directly, whereas
 * append always buffers. Draining splits the buffer text on a separator, sends each piece with a
 * prefix, and clears the buffer.
 */
package com.igexin.common.lib.log.user;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

public final class LogBuffer
  implements LogSink
{
  public static final String EMPTY_STRING = "";
  private final StringBuffer buffer = new StringBuffer();
  private IUserLoggerInterface userLogger;

  /**
   * Called only when userLogger is non-null, which is why the single-message path below does not
   * check it.
   */
  private void drainBuffer()
  {
    if (this.buffer.length() > 0)
    {
      String msg = this.buffer.toString();
      String split = StringDecoder._se_v1("").intern();
      String prefix = StringDecoder._se_v1("").intern();
      if (msg.contains(split)) {
        for (String part : this.buffer.toString().split(split)) {
          if (userLogger != null)
            userLogger.log(prefix + part);
        }
        this.buffer.setLength(0);
        return;
      }
      this.userLogger.log(prefix + this.buffer.toString());
      this.buffer.setLength(0);
    }
  }

  /**
   * 刷新
   */
  @Override
  public final void flush()
  {
    if (this.userLogger != null)
      drainBuffer();
  }

  /**
   * 设置用户日志接口
   * @param userLogger IUserLoggerInterface
   */
  @Override
  public final void setUserLogger(IUserLoggerInterface userLogger)
  {
    // A null argument is ignored, so an installed logger cannot be cleared.
    if (userLogger != null)
      this.userLogger = userLogger;
  }

  /**
   * 添加日志
   * @param msg String
   */
  @Override
  public final void log(String msg)
  {
    if (this.userLogger != null)
    {
      // Draining first keeps earlier buffered lines ahead of this message.
      drainBuffer();
      this.userLogger.log(StringDecoder._se_v1("").intern() + msg);
      return;
    }
    String separator = StringDecoder._se_v1("").intern();
    // Example: a 5000-char buffer and a 100-char message give 5100 < 5120, so the message is
    // stored.
    if (msg.length() + this.buffer.length() < 5120) {
      buffer.append(msg).append(separator);
    } else {
      // The message is dropped either way; a marker is added only when the buffer is between 4986
      // and 5120 chars. Example: at 5000 with a 200-char message, 5135 > 5120, so the marker is
      // appended. At 4000 with a 2000-char message, 4135 ≤ 5120, so nothing is added.
      if ((this.buffer.length() > 5120) || (this.buffer.length() + 135 <= 5120))
        return;
      this.buffer.append(StringDecoder._se_v1("").intern()).append(separator);
    }
  }


  @Override
  public final void append(String message)
  {
    String separator = StringDecoder._se_v1("").intern();
    if (message.length() + buffer.length() < 5120) {
      buffer.append(message).append(separator);
    } else {
      if ((buffer.length() > 5120) || (buffer.length() + 135 <= 5120))
        return;
      buffer.append(StringDecoder._se_v1("").intern()).append(separator);
    }
  }
}
