/*
 * Maps native error codes to messages using a JSON object of code-to-text entries, and refreshes
 * that object in the background. A lookup tries the cached copy saved under a fixed key first,
 * then the default copy from loadJson, then a generic network-error string resource.
 * refreshErrorDescAsync runs a task that compares the given version with the stored one and sends
 * an ErrorDescRequest only when they differ. A successful reply is saved, and the version is
 * stored only after that save succeeds, so a failed save lets the next refresh try again.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

class ErrorDescManager extends BaseConfigManager
{
    private static final String ERROR_CACHE_KEY = "bdp_error";

    /**
     * Looks up the entry keyed by the code's decimal text, e.g. 1002 looks up "1002"; an empty or
     * absent entry falls back to "Default", and to null when that is absent too.
     */
    private static String getErrorDesc(JSONObject json, int code)
    {
        String desc = json.optString(String.valueOf(code));
        if (!TextUtils.isEmpty(desc)) {
            return desc;
        }
        return json.optString("Default", null);
    }

    @Override
    protected int getCachedVersion(Context context)
    {
        // A missing or non-numeric stored version becomes 0 through the catch.
        String version = PrefsStore.getErrorDescVersion(context);
        try {
            return Integer.parseInt(version);
        }
        catch (Exception ex) {
            return 0;
        }
    }

    @Override
    protected void saveCachedVersion(Context context, String version)
    {
        PrefsStore.saveErrorDescVersion(context, version);
    }

    public Pair<Integer, String> getErrorMessage(Context context, int nativeErrorCode)
    {
        // 从缓存的错误码数据中查找该Error Code对应的Message
        Pair<Integer, String> codeAndMsg = getCachedError(context, nativeErrorCode);
        if (codeAndMsg != null) {
            return codeAndMsg;
        }

        // 从默认的错误码数据中查找该Error Code对应的Message
        codeAndMsg = getDefaultError(context, nativeErrorCode);
        if (codeAndMsg != null) {
            return codeAndMsg;
        }

        // Reached only when neither JSON source has usable text; the native code is still
        // returned, now paired with the generic message.
        String errorMsg = context.getString(ResourceUtils.getStringId(context, "bdp_request_net_error"));
        return new Pair<Integer, String>(nativeErrorCode, errorMsg);
    }

    private static Pair<Integer, String> getCachedError(Context context, int nativeErrorCode)
    {
        JSONObject json = getCachedErrorJson(context);
        if (json != null) {
            String desc = getErrorDesc(json, nativeErrorCode);
            if (!TextUtils.isEmpty(desc)) {
                return new Pair<Integer, String>(nativeErrorCode, desc);
            }
        }

        return null;
    }

    private static Pair<Integer, String> getDefaultError(Context context, int nativeErrorCode)
    {
        JSONObject json = loadErrorJson(context);
        if (json != null) {
            String desc = getErrorDesc(json, nativeErrorCode);
            if (!TextUtils.isEmpty(desc)) {
                return new Pair<Integer, String>(nativeErrorCode, desc);
            }
        }
        return null;
    }

    /**
     * @param version 要校验的版本
     */
    void refreshErrorDescAsync(Context context, String version)
    {
        runTask(new ErrorDescRefreshTask(context, version));
    }

    class ErrorDescRefreshTask implements Runnable
    {

        private String version;

        private Context context;

        ErrorDescRefreshTask(Context context, String version)
        {
            this.version = version;
            this.context = context;
        }

        @Override
        public void run()
        {
            // The comparison is made as text against the parsed stored version, so a stored value
            // that could not be parsed counts as "0".
            if (version.equals(String.valueOf(getCachedVersion(context)))) {
                return;
            }

            fetchErrorDesc();
        }

        /**
         * 请求更新错误码对应的描述，若成功，则保存。
         */
        private void fetchErrorDesc()
        {
            ErrorDescRequest request = ErrorDescRequest.create(context);
            ApiCallback<JSONObject> callback = new ApiCallback<JSONObject>() {

                @Override
                public void onResult(int code, String desc, JSONObject json)
                {
                    // A non-zero code or a null JSON leaves both the cached data and the stored
                    // version untouched.
                    if (code == 0 && json != null) {
                        if (saveErrorDesc(context, json)) {
                            saveCachedVersion(context, version);
                        }
                    }
                }
            };

            RequestDispatcher.getInstance().enqueue(request, callback);
        }
    }

    /**
     * This save and getCachedErrorJson are both static synchronized, so they lock the same class
     * object, and a save from the callback cannot overlap a cached read.
     */
    private static synchronized boolean saveErrorDesc(Context context, JSONObject json)
    {
        return saveJson(context, json, ERROR_CACHE_KEY);
    }

    /**
     * 获取缓存的错误码JSON数据
     */
    private static synchronized JSONObject getCachedErrorJson(Context context)
    {
        return getCachedJson(context, ERROR_CACHE_KEY);
    }

    /**
     * 加载默认的错误码JSON数据
     */
    private static JSONObject loadErrorJson(Context context)
    {
        return loadJson(context, ERROR_CACHE_KEY, false);
    }

}
