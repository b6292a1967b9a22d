/*
 * Builds an ExtraInfo from a user id, a server zone and a JSON string of extra fields, fills in
 * the game and channel ids from G11Core, and submits it through one ExtraRmt. performTask turns
 * the outcome into a numeric string. onTaskFinished reports that number, with the same ExtraRmt's
 * message, to the listener given at construction.
 */
package com.cyvoria.sdk.d9core.task;

import android.content.Context;

import com.cyvoria.sdk.d9core.G11Core;
import com.cyvoria.sdk.d9core.model.ExtraInfo;
import com.cyvoria.sdk.d9core.rmt.ExtraRmt;
import com.cyvoria.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraTask extends BaseTask {
	ExtraRmt mExtraRmt = new ExtraRmt();
	public interface ExtraTaskListener {
		void onFinished(int result, String msg);
	}

	ExtraTaskListener mTaskListener;

	public ExtraTask(Context context, ExtraTaskListener taskListener) {
		super(context, false);
		this.mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {
		// At least three params are required; these reads sit outside the try, so a shorter array
		// throws instead of yielding -1.
		String userId = params[0];
		String zone = params[1];
		String extra = params[2];
		// Stays -1 when building the request or the remote call throws.
		int ret = -1;

		// 提交角色附加信息，包含远程调用接口
		try {
			// 设置到角色信息实体类
			ExtraInfo info = new ExtraInfo();
			info.gameId = G11Core.getInstance().getGameId();
			info.channelId = G11Core.getInstance().getChannelId();
			info.userId = userId;
			info.gameServerZone = zone;
			Map<String, String> extrasMap = json2Map(extra);
			// extraData is set only for non-empty, parseable JSON; otherwise it keeps ExtraInfo's
			// default.
			if(extrasMap != null) {
				info.extraData = json2Map(extra);
			}

			// 调用远程接口
			ret = mExtraRmt.doAddExtra(info);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return String.valueOf(ret);
	}

	/**
	 * Flattens one JSON object into string pairs. Null, an empty string, "{}" or unparseable text
	 * give null, never an empty map. Values go through optString, so {"lv":5} yields "lv" -> "5".
	 */
	private Map<String, String> json2Map(String jsonStr) {
		Map<String, String> extraMap = null;
		if (jsonStr != null && !"".equals(jsonStr) && !"{}".equals(jsonStr)) {
			extraMap = new HashMap<String, String>();
			try {
				JSONObject json = new JSONObject(jsonStr);
				Iterator<String> it = json.keys();
				while (it.hasNext()) {
					String key = it.next();
					extraMap.put(key, json.optString(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				extraMap = null;
			}
		}
		return extraMap;
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			LogUtil.e("[mTaskListener-->ok]");
			// performTask always returns a decimal integer string, so this parse holds; -1 means
			// the request failed.
			int ret = Integer.valueOf(result);
			mTaskListener.onFinished(ret, mExtraRmt.getMsgBase());
		} else {
			LogUtil.e("[mTaskListener-->null]");
		}
	}

}
