/*
 * Runs in the background without a progress dialog, posting the game ids with the device's id,
 * model and Android version, then hands the server's code and message to the listener on the main
 * thread.
 */
package com.cyvoria.sdk.d9core.task;

import android.content.Context;

import com.cyvoria.sdk.d9core.model.Rsp;
import com.cyvoria.sdk.d9core.rmt.BaseRmt;
import com.cyvoria.sdk.d9core.util.SDKHelper;

import java.util.Map;

/** Reports this device's activation to the D9 server. Takes no params. */
public class ActivationTask extends BaseTask {
	BaseRmt mRmt = new BaseRmt();

	public interface ActivationTaskListener {
		void onFinished(int result, String msg);
	}

	ActivationTaskListener mTaskListener;

	public ActivationTask(Context context, ActivationTaskListener taskListener) {
		super(context, false);
		this.mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {
		Map<String, String> req = gameRequest();
		req.put("deviceId", SDKHelper.getUDID());
		req.put("model", SDKHelper.getModel());
		req.put("os", SDKHelper.getOsAndVersion());
		post(mRmt, "/json_activation.do", req, Rsp.class);
		// When the post fails no answer is parsed, so the code is the initial -1 and the message
		// null.
		return String.valueOf(mRmt.getCodeBase());
	}

	@Override
	protected void onTaskFinished(String result) {
		mTaskListener.onFinished(Integer.parseInt(result), mRmt.getMsgBase());
	}
}
