package com.cyvoria.sdk.d9core.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cyvoria.sdk.d9core.G11Core;
import com.cyvoria.sdk.d9core.model.Rsp;
import com.cyvoria.sdk.d9core.rmt.BaseRmt;

import java.util.HashMap;
import java.util.Map;

/**
 * A D9 request run in the background: performTask runs off the main thread, onTaskFinished gets its
 * result on the main thread. With showProgress a progress dialog covers the screen meanwhile.
 */
public abstract class BaseTask extends AsyncTask<String, Void, String> {
	protected final Context mContext;
	private final boolean mShowProgress;
	private ProgressDialog mProgress;

	public BaseTask(Context context, boolean showProgress) {
		this.mContext = context;
		this.mShowProgress = showProgress;
	}

	protected abstract String performTask(String... params);

	protected abstract void onTaskFinished(String result);

	/** A request holding the game and channel ids of G11Core. */
	protected static Map<String, String> gameRequest() {
		Map<String, String> req = new HashMap<String, String>();
		req.put("gameId", G11Core.getInstance().getGameId());
		req.put("channelId", G11Core.getInstance().getChannelId());
		return req;
	}

	/** Posts req to the D9 server through rmt: the answer, or null when the call fails. */
	protected static <T extends Rsp> T post(BaseRmt rmt, String uri, Map<String, String> req, Class<T> rspClass) {
		try {
			return rmt.doHttpPost(uri, req, rspClass);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPreExecute() {
		if (mShowProgress) {
			mProgress = ProgressDialog.show(mContext, null, null, true);
		}
	}

	@Override
	protected final String doInBackground(String... params) {
		return performTask(params);
	}

	@Override
	protected final void onPostExecute(String result) {
		if (mProgress != null) {
			mProgress.dismiss();
		}
		onTaskFinished(result);
	}
}
