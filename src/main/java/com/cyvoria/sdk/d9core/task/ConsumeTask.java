/*
 * Posts the game ids with four caller values to the D9 consume endpoint in the background and
 * reports the server's code and message to the listener.
 */
package com.cyvoria.sdk.d9core.task;

import android.content.Context;

import com.cyvoria.sdk.d9core.model.Rsp;
import com.cyvoria.sdk.d9core.rmt.BaseRmt;

import java.util.Map;

/**
 * Logs a payment on the D9 server. params must be userId, orderId, balance, server, in that order.
 */
public class ConsumeTask extends BaseTask {
	BaseRmt mRmt = new BaseRmt();

	public interface ConsumeTaskListener {
		void onFinished(int result, String msg);
	}

	ConsumeTaskListener mTaskListener;

	public ConsumeTask(Context context, ConsumeTaskListener taskListener) {
		super(context, false);
		this.mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {
		Map<String, String> req = gameRequest();
		// Fewer than four params throws ArrayIndexOutOfBoundsException on the background thread.
		req.put("userId", params[0]);
		req.put("orderId", params[1]);
		req.put("balance", params[2]);
		req.put("server", params[3]);
		post(mRmt, "/json_consume.do", req, Rsp.class);
		// The code travels as a string and onTaskFinished parses it back; a failed post gives -1.
		return String.valueOf(mRmt.getCodeBase());
	}

	@Override
	protected void onTaskFinished(String result) {
		mTaskListener.onFinished(Integer.parseInt(result), mRmt.getMsgBase());
	}
}
