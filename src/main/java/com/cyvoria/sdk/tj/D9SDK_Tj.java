/*
 * Lazily created singleton that forwards login and payment events both to tasks for the game's own
 * server and to ZyGameStatistics. Init stores the Activity, initializes G11Core and the statistics
 * SDK with the channel id, then starts an activation task. Init must run before Login or Payment,
 * because those hand the stored Activity to their tasks. Every task listener here is empty, so
 * task results are ignored.
 */
package com.cyvoria.sdk.tj;

import android.app.Activity;

import com.cyvoria.sdk.d9core.G11Core;
import com.cyvoria.sdk.d9core.task.ActivationTask;
import com.cyvoria.sdk.d9core.task.ConsumeTask;
import com.cyvoria.sdk.d9core.task.LoginTask;
import com.torbedor.statistics.ZyGameStatistics;

import java.util.Map;

public final class D9SDK_Tj {

	private static D9SDK_Tj Instance = null;
	/**
	 * Set only by Init; null until then.
	 */
	private Activity mContext;

	public static D9SDK_Tj getInstance() {
		if (Instance == null) {
			Instance = new D9SDK_Tj();
		}
		return Instance;
	}

	private D9SDK_Tj() {
	}

	/**
	 * init
	 * 
	 * @param context
	 *            Activity
	 * @param initChannelId
	 *            渠道ID
	 */
	public void Init(Activity context, String initChannelId) {
		// Checked first so that no SDK is initialized with a null Activity.
		if (context == null) {
			throw new IllegalArgumentException(
					"context must not be null.");
		}
		mContext = context;
		// 初始化SDK
		G11Core.getInstance().init(context);
		// 初始化统计SDK
		ZyGameStatistics.getInstance().init(context,
				"YOUR_APP_KEY", initChannelId,
				"YOUR_APP_SECRET");

		// 激活请求
		doActivation();
	}

	/**
	 * 激活请求
	 */
	private void doActivation() {
		// 执行激活请求
		ActivationTask.ActivationTaskListener taskListener = new ActivationTask.ActivationTaskListener() {
			// Left empty: the activation result is not used.
			@Override
			public void onFinished(int result, String msg) {

			}
		};
		// 任务执行方法
		new ActivationTask(mContext, taskListener).execute();
	}

	/**
	 * Login
	 * 
	 * @param userid
	 *            用户ID
	 * @param uidSign
	 *            签名
	 * @param server
	 *            服务器名称
	 */
	public void Login(String userid, String uidSign, String server) {
		LoginTask.LoginTaskListener taskListener = new LoginTask.LoginTaskListener() {
			@Override
			public void onFinished(int result, String msg, String userName,
					int userNumId, String sign, Map<String, String> extra) {
				// Dreams9服务器登录验证完成
			}
		};
		// The statistics login event below is sent right after the task starts, without waiting
		// for its result.
		new LoginTask(mContext, taskListener, null).execute(userid, uidSign,
				server);
		// 登录成功日志
		ZyGameStatistics.getInstance().onLoginSuccess(mContext, userid, "",
				server, "");
	}

	/**
	 * 支付
	 * 
	 * @param userid
	 * @param orderid
	 * @param balance
	 * @param server
	 */
	public void Payment(String userid, String orderid, int balance, String server) {
		// 执行支付日志
		ConsumeTask.ConsumeTaskListener taskListener = new ConsumeTask.ConsumeTaskListener() {
			@Override
			public void onFinished(int result, String msg) {

			}
		};

		// 任务执行方法
		new ConsumeTask(mContext, taskListener).execute(userid, orderid,
				String.valueOf(balance), server);

		// 支付成功
		ZyGameStatistics.getInstance().onPayEvent(userid, "", orderid, "",
				balance, balance, "", "", "", "", "");
	}
	
	/**
	 * 恢复事件统计
	 * @param context
	 * @param userid
	 * @param usrName
	 * */	
	public void onResumeEvent(Activity context, String userid,
			String usrName){
		ZyGameStatistics.getInstance().onResumeEvent(context, userid, usrName);
	}
}
