/*
 * Downloads one update package over HTTPS into a download directory on an AsyncTask background
 * thread, checks its size and hash, and reports each stage to the thread that created the task.
 * doInBackground calls downloadToFile, which opens the target file, and downloadContent streams
 * the response, posting status codes through sendProgress to MessageHandler, which turns them into
 * intents for EventDispatcher. The codes are 2 for progress, 4 for a verified file, 3 for
 * cancelled and 5 for failure. The connection and the cancelled flag are shared with
 * cancelDownload, which runs on its own thread.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.codec.FileUtils;
import com.huawei.updatesdk.core.download.DownloadHelper;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.base.framework.context.AppContextHolder;
import com.huawei.updatesdk.framework.support.intent.UpdateInfo;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.task.TaskManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Created with no explicit looper, so it runs on the looper of the thread that constructs the
	 * DownloadTask.
	 */
	public static class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			Intent intent;
			UpdateInfo updateinfo;
			long l;
			if (message.obj instanceof TaskInfo) {
				TaskInfo taskinfo = (TaskInfo) message.obj;
				intent = new Intent();
				updateinfo = UpdateInfo.wrap(intent);
				switch (message.what) {
				default:
					break;
				case 4: // '\004'
					// For a verified file, the file in the download directory is handed to
					// DownloadFiles with the save path before the status is sent.
					DownloadFiles.saveFile(
							AppContextHolder.getInstance().getContext(),
							DownloadTask.getDownloadDir() + StringDecoder._se_v1("").intern(),
							taskinfo.getSavePath());
					// case 4 also reports its status below
				case 5: // '\005'
				case 3: // '\003'
					// Codes 3, 4 and 5 all end here, with the code itself stored in a bundle and
					// sent through notifyUpdated.
					Bundle bundle = new Bundle();
					bundle.putInt(StringDecoder._se_v1("").intern(), message.what);
					intent.putExtras(bundle);
					EventDispatcher.getInstance().notifyUpdated(updateinfo);
					break;

				// Progress carries the total and downloaded byte counts as long extras and goes
				// through notifyInstalled instead.
				case 2: // '\002'
					l = taskinfo.getTotal();
					intent.putExtra(StringDecoder._se_v1("").intern(), l);
					l = taskinfo.getDownloaded();
					intent.putExtra(StringDecoder._se_v1("").intern(), l);
					EventDispatcher.getInstance().notifyInstalled(
							updateinfo);
					break;
				}
			}
		}

		private MessageHandler() {
			super();
		}
	}

	/**
	 * Set only by cancelDownload, and it decides whether an unfinished download is reported as 3
	 * rather than 5.
	 */
	private boolean cancelled;
	private HttpsURLConnection connection;
	private Handler handler;
	private TaskInfo taskInfo;
	private String savePath;

	public DownloadTask(TaskInfo taskinfo) {
		cancelled = false;
		handler = new MessageHandler();
		taskInfo = taskinfo;
		// When the task has no save path, savePath stays null and that null goes into every
		// report.
		if (!TextUtils.isEmpty(taskinfo.getSavePath()))
			savePath = taskinfo.getSavePath();
	}

	public static HttpsURLConnection getConnection(DownloadTask downloadtask) {
		return downloadtask.connection;
	}

	private void sendProgress(int i, long l, String s, int j) {
		TaskInfo taskinfo = new TaskInfo();
		taskinfo.setDownloaded(i);
		taskinfo.setTotal(l);
		taskinfo.setSavePath(s);
		// The field is read once, so the null check and the send use the same reference even if
		// detachHandler runs meanwhile.
		Handler currentHandler = handler;
		if (currentHandler != null)
			currentHandler.sendMessage(currentHandler.obtainMessage(j, taskinfo));
	}

	@Override
	public Void doInBackground(Void avoid[]) {
		TaskManager.addTask(this);
		downloadToFile(taskInfo, createDownloadDir());
		return null;
	}
	
	public static boolean setCancelled(DownloadTask downloadtask, boolean b){
		downloadtask.cancelled = b;
		return b;
	}

	private void downloadToFile(TaskInfo taskinfo, String s) {
		String s1 = StringDecoder._se_v1("").intern();
		String s2 = StringDecoder._se_v1("").intern();
		if (taskinfo == null || TextUtils.isEmpty(taskinfo.getDownloadUrl()))
			return;
		String s3 = s + StringDecoder._se_v1("").intern();
		File file = new File(s3);
		FileOutputStream fileoutputstream = null;
		try {
			fileoutputstream = new FileOutputStream(file);
			// Any unsuccessful result deletes the whole download directory, not just this file.
			if (!downloadContent(taskinfo, fileoutputstream, s3))
				FileUtils.deleteRecursively(new File(createDownloadDir()));
		} catch (FileNotFoundException e) {
			ErrorLogger.log(s2, StringDecoder._se_v1("").intern() + e.toString());
		} catch (Exception exception) {
			ErrorLogger.log(s2, StringDecoder._se_v1("").intern() + exception.toString());
		} finally {
			if (fileoutputstream != null) {
				try {
					fileoutputstream.close();
				} catch (IOException ioexception) {
					ErrorLogger.log(s2, s1);
				}
			}
		}
	}

	private void closeStreams(InputStream inputstream, OutputStream outputstream) {
		String s = StringDecoder._se_v1("").intern();
		String s1 = StringDecoder._se_v1("").intern();
		if (inputstream != null)
			try {
				inputstream.close();
			} catch (IOException ioexception) {
				ErrorLogger.log(
						s,
						(new StringBuilder(s1)).append(ioexception.toString())
								.toString());
			}
		if (outputstream != null)
			try {
				outputstream.close();
				return;
			} catch (IOException ioexception1) {
				ErrorLogger.log(
						s,
						(new StringBuilder(s1)).append(ioexception1.toString())
								.toString());
			}
	}

	private boolean downloadContent(TaskInfo taskinfo, OutputStream outputstream, String s) {
		BufferedInputStream bufferedinputstream = null;
		BufferedOutputStream bufferedoutputstream = null;
		int i = 0;
		// l starts at -1, so an early return before the total is read reports 0 bytes of a -1
		// total with code 5.
		long l = -1L;
		boolean flag = false;
		try {
			connection = DownloadHelper.getInstance().openConnection(taskinfo.getDownloadUrl());
			if (connection == null)
				return flag;
			connection.connect();
			int responseCode = connection.getResponseCode();
			// Only 200 and 206 (partial content) are accepted.
			if (200 != responseCode && 206 != responseCode)
				return flag;
			l = taskinfo.getTotal();
			try {
				bufferedinputstream = new BufferedInputStream(connection.getInputStream(), 8192);
				bufferedoutputstream = new BufferedOutputStream(outputstream, 8192);
				byte[] buffer = new byte[8192];
				long lastReport = 0L;
				int read;
				while ((read = bufferedinputstream.read(buffer)) != -1) {
					bufferedoutputstream.write(buffer, 0, read);
					i += read;
					// report progress at most once a second
					if (Math.abs(System.currentTimeMillis() - lastReport) > 1000L) {
						lastReport = System.currentTimeMillis();
						// No progress is sent when the count equals the total, because completion
						// is reported separately.
						if (i != l)
							sendProgress(i, l, savePath, 2);
					}
				}
			} finally {
				// Closing flushes the buffered bytes to the file before its digest is taken, and
				// nulling the references makes the outer finally's second close do nothing.
				closeStreams(bufferedinputstream, bufferedoutputstream);
				bufferedinputstream = null;
				bufferedoutputstream = null;
			}
			// success only when the full size arrived and the file hash matches
			flag = i == l && l > 0L && !TextUtils.isEmpty(taskinfo.getHash())
					&& taskinfo.getHash().equalsIgnoreCase(
							FileUtils.computeFileDigest(s, StringDecoder._se_v1("").intern()));
			// For example, with a total of 5000, 5000 bytes read and a matching hash, code 4 is
			// sent, while 4999 bytes or an empty hash leave flag false.
			if (flag)
				sendProgress(i, l, savePath, 4);
		} catch (Exception exception) {
			ErrorLogger.log(
					StringDecoder._se_v1("").intern(),
					StringDecoder._se_v1("").intern() + exception.toString());
			return false;
		} finally {
			// Every path without a verified file, including the early returns and the exception
			// path, reports 3 if cancelDownload set the flag and 5 otherwise.
			if (!flag)
				sendProgress(i, l, savePath, cancelled ? 3 : 5);
			closeStreams(bufferedinputstream, bufferedoutputstream);
			TaskManager.getRunningTasks().remove(this);
			disconnect();
		}
		return flag;
	}

	public void cancelDownload() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The flag is set and the connection dropped only if a connection exists, but the
				// directory is deleted either way.
				if (DownloadTask.getConnection(DownloadTask.this) != null) {
					setCancelled(DownloadTask.this, true);
					DownloadTask.getConnection(DownloadTask.this)
							.disconnect();
				}
				FileUtils.deleteRecursively(new File(
						getDownloadDir()));

			}

		});
		thread.start();
	}
	public static String getDownloadDir() {
		return createDownloadDir();
	}

	/**
	 * Creates the directory if it is missing, and returns an empty string when there is no storage
	 * path or mkdirs fails.
	 */
	private static String createDownloadDir() {
		String s = AppContextHolder.getInstance().getStoragePath();
		if (TextUtils.isEmpty(s))
			return "";
		String s1 = s + StringDecoder._se_v1("").intern();
		File file = new File(s1);
		if (!file.exists() && !file.mkdirs())
			return "";
		return s1;
	}

	/**
	 * From here on, sendProgress drops every report.
	 */
	public void detachHandler() {
		handler = null;
	}

	private void disconnect() {
		if (connection != null)
			connection.disconnect();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		cancelDownload();
	}

}
