/*
 * Handles an incoming pass-through message command. It sends a TagCommand with the message id at
 * once, then checks the push switch and, when PushManager enables it, the message signature. A
 * failed check sends an ExtraMapCommand with 1020 or 1021, the message id and the app info, and
 * stops. A valid message is handed, together with this task, to a TransparentMessageRunnable run
 * through TaskExecutor.execute.
 */
package com.vivo.push.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.ExtraMapCommand;
import com.vivo.push.command.TagCommand;
import com.vivo.push.command.UnvarnishedMessageCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

import java.security.PublicKey;
import java.util.HashMap;

final class TransparentMessageTask extends BasePushCommand
{

	public TransparentMessageTask(Command command)
	{
		super(command);
	}

	@Override
	public final void execute(Command command)
	{
		// The cast assumes the command is an UnvarnishedMessageCommand; no null check comes first,
		// so a null command fails at the getMessageId call below.
		UnvarnishedMessageCommand unvarnishedMessageCommand = (UnvarnishedMessageCommand) command;
		
		// The tag is sent before any check, so even a blocked or badly signed message produces it;
		// NotificationTask sends it only after its package check.
		PushManager.getInstance().sendCommand(new TagCommand(String.valueOf(unvarnishedMessageCommand.getMessageId())));
		
		boolean isPushDisable = !ClientConfigManagerImpl.getInstance(context).isEnablePush();
		String SIGNATURE_KEY = StringDecoder._se_v1("").intern();
		String MSG_ID_KEY = StringDecoder._se_v1("").intern();
		String tag = StringDecoder._se_v1("").intern();
		
		if(isPushDisable)
		{
			Logger.info(tag, StringDecoder._se_v1("").intern() + command + "");
			// 上报推送被屏蔽
			ExtraMapCommand extraMapCommand = new ExtraMapCommand(1020L);
			HashMap<String, String> extras = new HashMap<String, String>();
			extras.put(MSG_ID_KEY, String.valueOf(unvarnishedMessageCommand.getMessageId()));
			String appPkg = AppUtils.getAppInfo(context, context.getPackageName());
			if (!TextUtils.isEmpty(appPkg))
			{
				// The app info string goes under the key held in SIGNATURE_KEY, the same key used
				// in the signature failure branch.
				extras.put(SIGNATURE_KEY, appPkg);
			}
			extraMapCommand.setExtras(extras);
			PushManager.getInstance().sendCommand(extraMapCommand);
			return;
		}
		
		if (PushManager.getInstance().isSignatureCheckEnabled())
		{
			// 验证签名
			PublicKey packageSign = AppUtils.getPackageSignature(context);
			boolean isValid = verifySignature(packageSign, unvarnishedMessageCommand.getJson(), unvarnishedMessageCommand.getContent());
			if (!isValid)
			{
				// 签名验证失败
				ExtraMapCommand extraMapCommand = new ExtraMapCommand(1021L);
				HashMap<String, String> extras = new HashMap<String, String>();
				extras.put(MSG_ID_KEY, String.valueOf(unvarnishedMessageCommand.getMessageId()));
				String appPkg = AppUtils.getAppInfo(context, context.getPackageName());
				if (!TextUtils.isEmpty(appPkg)) {
					extras.put(SIGNATURE_KEY, appPkg);
				}
				extraMapCommand.setExtras(extras);
				PushManager.getInstance().sendCommand(extraMapCommand);
				return;
			}
		}
		
		UnvarnishedMessage message = unvarnishedMessageCommand.getMessage();
		// A missing message is only logged; unlike NotificationTask, no stats event is sent.
		if (message == null)
		{
			// 未发现消息
			Logger.error(tag,"");
			return;
		}
		int offline = message.getTargetType();
		String tagContent = message.getTragetContent();
		Logger.info(tag, StringDecoder._se_v1("").intern() + offline + StringDecoder._se_v1("").intern() + tagContent);
		
		
		TaskExecutor.execute(new TransparentMessageRunnable(this, message));
	}

}
