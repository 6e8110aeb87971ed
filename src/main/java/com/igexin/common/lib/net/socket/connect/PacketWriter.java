/*
 * Runs a send loop that takes packets from ConnectionManager's shared send queue under its lock,
 * encodes each through the ChainLink and writes the bytes to the StreamWriter's output stream. The
 * loop waits on the manager's condition while the queue is empty. cancel clears running, marks the
 * task STOPPED and signals that condition so a waiting execute wakes and exits. Any throwable ends
 * the loop and records ERROR with its text, unless the task was already stopped. onFinish then
 * reports onError or onComplete to the SendListener and clears it.
 */
package com.igexin.common.lib.net.socket.connect;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.net.PacketTask;
import com.igexin.base.core.stream.ChainLink;
import com.igexin.net.connect.ConnectionManager;
import com.igexin.common.lib.net.socket.connect.callback.SendListener;

/**
 * 从发送队列取出数据包，经处理链编码后写入连接
 */
public final class PacketWriter extends TaskBase {
	private static final String EMPTY_STRING = "";
	public static final int TYPE_CODE = -2036;
	public StreamWriter output;
	public ChainLink link;
	/**
	 * Cleared in onFinish, so a listener hears at most one final outcome per run.
	 */
	public SendListener callback;

	public PacketWriter(StreamWriter output, ChainLink link) {
		super(TYPE_CODE, link);
		this.link = link;
		this.output = output;
	}

	/**
	 * 设置回调
	 */
	private void setCallback(SendListener callback) {
		this.callback = callback;
	}

	/**
	 * 结束时通知回调：出错则回调异常，否则回调完成
	 */
	@Override
	public final void onFinish() {
		super.onFinish();
		PushLog.log(StringDecoder._se_v1("").intern(), new Object[]{});
		if (this.callback != null) {
			// ERROR with empty error text triggers neither onError nor onComplete.
			if (this.state == State.ERROR) {
				if (!TextUtils.isEmpty(this.error)) {
					this.callback.onError(new Exception(this.error));
				}
			} else {
				this.callback.onComplete();
			}
		}
		this.callback = null;
	}

	/**
	 * 循环从队列取包并发送，出错时记录错误并停止
	 */
	@Override
	public final void execute() {
		super.execute();
		Thread currentThread = Thread.currentThread();
		String loggerTag = StringDecoder._se_v1("").intern();
		PushLog.log(loggerTag + currentThread + StringDecoder._se_v1("").intern());
		ConnectionManager manager = ConnectionManager.getInstance();
		while ((this.running) && (!currentThread.isInterrupted()) && (!this.finished)) {
			try {
				manager.lock.lock();
				// await releases the lock while waiting; after waking, poll may return null
				// (cancel or a spurious wakeup), which the null check below handles.
				if ((manager.sendQueue.isEmpty()) && (this.running))
					manager.condition.await();
				PacketTask packet = (PacketTask) manager.sendQueue.poll();
				if ((packet != null) && (this.running) && (this.output != null)) {
					if (this.running) {
						this.state = State.RUNNING;
						// onSend fires before encoding, so the listener also sees packets whose
						// write then fails.
						if ((this.callback != null) && (this.running)) {
							this.callback.onSend(packet);
						}
						if (packet.packet != null) {
							StreamWriter writer = this.output;
							// Encodes with a null first argument; the chain's result must be a
							// byte[], or the cast throws and the loop stops with ERROR.
							byte[] bytes = (byte[]) this.link.encode(null, packet.packet);
							writer.out.write(bytes, 0, bytes.length);
							// Flushed after every packet, so no packet is left sitting in the
							// stream's buffer while the loop waits for the next one.
							writer.out.flush();
						}
						if (packet.packet != null) PushLog.log(loggerTag + packet.packet.getClass()
								.getName() + StringDecoder._se_v1("").intern());
					}
				}
			} catch (Throwable throwable) {
				this.running = false;
				// cancel sets STOPPED before signalling, so an exception raised after cancellation
				// is not reported as an error.
				if (this.state != State.STOPPED) {
					this.state = State.ERROR;
					this.error = throwable.toString();
				}
			} finally {
				try {
					// Any exception from unlock, such as when the lock was never acquired, is
					// swallowed so it cannot escape the loop.
					manager.lock.unlock();
				} catch (Exception ignored) {
				}
			}
		}
		this.finished = true;
		PushLog.log(StringDecoder._se_v1("").intern(), new Object[]{});
	}

	@Override
	public final int getTypeCode() {
		return TYPE_CODE;
	}

	@Override
	public final void cancel() {
		this.running = false;
		this.state = State.STOPPED;
		ConnectionManager manager = ConnectionManager.getInstance();
		try {
			// Once the loop has finished nobody waits on the condition; otherwise the lock must be
			// held to call signalAll.
			if (!this.finished) {
				manager.lock.lock();
				manager.condition.signalAll();
			}
			return;
		} catch (Exception e) {
			return;
		} finally {
			try {
				manager.lock.unlock();
			} catch (Exception ignored) {
			}
		}
	}

}
