/*
 * Posts a login check to the D9 server in the background and passes the answer's code, message and
 * user fields to the listener on the main thread.
 */
package com.cyvoria.sdk.d9core.task;

import android.content.Context;

import com.cyvoria.sdk.d9core.model.LoginRsp;
import com.cyvoria.sdk.d9core.rmt.BaseRmt;

import java.util.Map;

import org.json.JSONObject;

/**
 * Has the D9 server verify a user's login. params must be userId, uidSign, server, in that order;
 * extra, when not null, is sent along.
 */
public class LoginTask extends BaseTask {
	BaseRmt mRmt = new BaseRmt();

	public interface LoginTaskListener {
		void onFinished(int result, String msg, String userName, int userNumId, String sign,
				Map<String, String> extra);
	}

	LoginTaskListener mTaskListener;
	Map<String, String> mExtra;
	/**
	 * An empty answer, so the listener gets null fields and 0 for userNumId when the post fails.
	 */
	LoginRsp mRsp = new LoginRsp();

	public LoginTask(Context context, LoginTaskListener taskListener, Map<String, String> extra) {
		super(context, false);
		this.mTaskListener = taskListener;
		this.mExtra = extra;
	}

	@Override
	protected String performTask(String... params) {
		Map<String, String> req = gameRequest();
		req.put("userId", params[0]);
		req.put("uidSign", params[1]);
		req.put("server", params[2]);
		if (mExtra != null) {
			// The extra map goes as one JSON text under the key extra, since the request map holds
			// only strings.
			req.put("extra", new JSONObject(mExtra).toString());
		}
		LoginRsp rsp = post(mRmt, "/json_login.do", req, LoginRsp.class);
		if (rsp != null) {
			// Kept on the task because onTaskFinished receives only the code string.
			mRsp = rsp;
		}
		return String.valueOf(mRmt.getCodeBase());
	}

	@Override
	protected void onTaskFinished(String result) {
		mTaskListener.onFinished(Integer.parseInt(result), mRmt.getMsgBase(), mRsp.userName, mRsp.userNumId,
				mRsp.sign, mRsp.extra);
	}
}
