/*
 * Reads server-side configuration values and announcements, serving cached copies where it can.
 * Each string lookup wraps one key in a ConfigStringTask run by TaskExecutor. That task reads the
 * basic version from RequestConfig and hands it to BasicConfigTask, which answers from the JSON
 * cached under bdp_basic when the stored version matches and otherwise fetches the config with
 * ConfigRequest. deliverConfig then extracts the single key. Announcements reuse this path to read
 * a refresh interval, then either query the server through UserInfoRequest or read the copy cached
 * under bdp_announcement, using a stored fetch time to choose.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.bdgame.sdk.account.AccountApi;

import java.util.List;

import org.json.JSONObject;

public class ConfigFetcher extends BaseConfigManager {

    private static final String BASIC_CONFIG_KEY = "bdp_basic";

    private static final String ANNOUNCEMENT_CONFIG_KEY = "bdp_announcement";

    /**
     * Reads the last saved config version. A missing or non-numeric value such as "abc" yields 0,
     * while "12" yields 12.
     */
    protected int getStoredVersion(Context context) {
        String storedVersion = PrefsStore.readVersion(context);
        int versionValue = 0;
        try {
            versionValue = Integer.parseInt(storedVersion);
        } catch (Exception e) {
            versionValue = 0;
        }
        return versionValue;
    }

    /**
     * Called after a fetched config has been saved, and with "0" when the cached config turns out
     * to be gone.
     */
    protected void saveStoredVersion(Context context, String version) {
        PrefsStore.writeVersion(context, version);
    }

    public void fetchPayPasswordConfig(Context context, int accountType,
            ApiCallback<String> callback) {
        String configKey = null;
        // Only types 0 and 2 have a pay-password key. Any other type, such as 1, throws before a
        // task is created.
        if (accountType == 0) {
            configKey = "GetPassword_PayBaidu";
        } else if (accountType == 2) {
            configKey = "GetPassword_Pay91";
        }
        if (TextUtils.isEmpty(configKey)) {
            throw new IllegalArgumentException(String.format(
                    "AccountType %d invalid", accountType));
        }

        ConfigStringTask task = new ConfigStringTask(context, configKey,
                callback);
        new TaskExecutor(context, task).execute();
    }

    public void fetchServicePhone(Context context, ApiCallback<String> callback) {
        ConfigStringTask task = new ConfigStringTask(context,
                "BaiduServicePhone", callback);
        new TaskExecutor(context, task).execute();
    }

    public void fetchUserCssUrl(Context context, ApiCallback<String> callback) {

        ConfigStringTask task = new ConfigStringTask(context,
                "BaiduUserCssUrl", callback);
        new TaskExecutor(context, task).execute();
    }

    public void fetchAnnouncements(Context context,
            final ApiCallback<List<NameValuePair>> callback) {
        // The refresh interval is itself a config value, so the choice between cache and server
        // waits for it to arrive through the callback.
        fetchAnnounceInterval(context, new ApiCallback<Long>() {
            @Override
            public void onResult(int resultCode, String resultMsg, Long interval) {
                // With a 30-minute interval (1,800,000 ms), a last fetch 600,000 ms ago uses the
                // cache. At 1,800,000 ms or more, or with no stored fetch time (0), the server is
                // queried. A missing or non-positive interval reads the cache.
                if (interval != null && interval > 0) {
                    long lastFetchTime = PrefsStore.readAnnounceTime(context);
                    if (lastFetchTime == 0
                            || (ServerEnv.now() - lastFetchTime) >= interval) {
                        fetchAnnouncementsRemote(context, callback);
                    } else {
                        loadCachedAnnouncements(context, callback);
                    }
                } else {
                    loadCachedAnnouncements(context, callback);
                }
            }
        });
    }

    /**
     * Passes on only the announcements that getActiveAnnouncements returns for the current server
     * time, not the whole cached list.
     */
    private static void loadCachedAnnouncements(Context context,
            ApiCallback<List<NameValuePair>> callback) {
        AnnouncementList announcements = null;
        JSONObject json = getCachedJson(context, ANNOUNCEMENT_CONFIG_KEY);
        if (json != null) {
            announcements = AnnouncementList.parse(json);
        }
        // A missing or unparsable cache resets the fetch time to 0, so the next fetchAnnouncements
        // goes to the server whatever the interval.
        if (json == null || announcements == null) {
            PrefsStore.writeAnnounceTime(context, 0);
        }
        if (announcements != null) {
            callback.onResult(0, "",
                    announcements.getActiveAnnouncements(ServerEnv.now()));
        } else {
            callback.onResult(-2,
                    ANNOUNCEMENT_CONFIG_KEY + ": format error", null);
        }
    }

    private static void fetchAnnouncementsRemote(final Context context,
            final ApiCallback<List<NameValuePair>> callback) {
        // The UserInfoRequest reply is parsed as an AnnouncementList. A non-zero code, a null body
        // or an unparsable list all fall back to the cached copy.
        UserInfoRequest request = UserInfoRequest.create(context);
        RequestDispatcher.getInstance().enqueue(request,
                new ApiCallback<JSONObject>() {

                    @Override
                    public void onResult(int resultCode, String resultMsg,
                            JSONObject json) {
                        if (resultCode == 0 && json != null) {
                            AnnouncementList announcements = AnnouncementList
                                    .parse(json);
                            if (announcements != null) {
                                // The fetch time advances only when the JSON was saved. A failed
                                // save therefore leads to another server query next time, while
                                // the current caller still gets the fresh list.
                                if (saveJson(context, json,
                                        ANNOUNCEMENT_CONFIG_KEY)) {
                                    PrefsStore.writeAnnounceTime(context,
                                            ServerEnv.now());
                                }
                                callback.onResult(0, "",
                                        announcements
                                                .getActiveAnnouncements(ServerEnv
                                                        .now()));
                                return;
                            }
                        }
                        loadCachedAnnouncements(context, callback);
                    }
                });
    }

    public void fetchUserPasswordConfig(Context context, int accountType,
            ApiCallback<String> callback) {
        String configKey = null;
        // Unlike the pay-password lookup, type 1 also has a user-password key here; types other
        // than 0, 1 and 2 throw.
        if (accountType == 0) {
            configKey = "GetPassword_UserBaidu";
        } else if (accountType == 1) {
            configKey = "GetPassword_UserBridetra";
        } else if (accountType == 2) {
            configKey = "GetPassword_User91";
        }
        if (TextUtils.isEmpty(configKey)) {
            throw new IllegalArgumentException(String.format(
                    "AccountType %d invalid", accountType));
        }

        ConfigStringTask task = new ConfigStringTask(context, configKey,
                callback);
        new TaskExecutor(context, task).execute();
    }

    public void isTaskOpen(Context context, final ApiCallback<Boolean> callback) {
        // Any non-zero login state answers false at once, without reading any config.
        if (0 != AccountApi.getLoginState(context)) {
            if (callback != null) {
                callback.onResult(0, null, Boolean.FALSE);
            }
            return;
        }

        ConfigStringTask task = new ConfigStringTask(context, "Task_IsOpen",
                new ApiCallback<String>() {
                    @Override
                    public void onResult(int resultCode, String resultMsg,
                            String isOpen) {
                        if (callback == null) {
                            return;
                        }

                        if (0 != resultCode) {
                            callback.onResult(resultCode, resultMsg, null);
                            return;
                        }
                        // Only the exact string "1" means open; values such as "true" or "01" give
                        // false.
                        if ("1".equals(isOpen)) {
                            callback.onResult(0, null, Boolean.TRUE);
                        } else {
                            callback.onResult(0, null, Boolean.FALSE);
                        }
                    }
                });
        new TaskExecutor(context, task).execute();
    }

    public void fetchPhoneAssistantUrl(Context context,
            ApiCallback<String> callback) {
        ConfigStringTask task = new ConfigStringTask(context,
                "BaiduPhoneAssistant_SiteUrl", callback);
        new TaskExecutor(context, task).execute();
    }

    /**
     * The basic config JSON is kept under bdp_basic; loadCachedConfig treats a null from
     * loadBasicConfig as no cache.
     */
    private static boolean saveBasicConfig(Context context, JSONObject json) {
        return saveJson(context, json, BASIC_CONFIG_KEY);
    }

    public static JSONObject loadBasicConfig(Context context) {
        return getCachedJson(context, BASIC_CONFIG_KEY);
    }

    /**
     * Looks up one key of the basic config and reports it as a string. A null callback makes every
     * outcome silent.
     */
    class ConfigStringTask extends ContextTask {

        private String configKey;
        private ApiCallback<String> callback;

        public ConfigStringTask(Context context, String configKey,
                ApiCallback<String> callback) {
            super(context);
            this.configKey = configKey;
            this.callback = callback;
        }

        @Override
        public void onStart() {
        }

        @Override
        protected void onError(Context context, int code, String msg) {
            if (callback != null) {
                callback.onResult(code, msg, null);
            }
        }

        /**
         * Cancelling reports nothing to the callback.
         */
        @Override
        protected void onCancel(Context context) {
        }

        @Override
        protected void onExecute(Context context) {
            final String version = RequestConfig.getInstance()
                    .getBasicVersion();
            // An empty basic version stops the lookup with -2 before any cached or remote config
            // is consulted.
            if (!TextUtils.isEmpty(version)) {
                fetchInitConfig(context, version,
                        new ApiCallback<InitConfig>() {
                            @Override
                            public void onResult(int resultCode,
                                    String resultMsg, InitConfig initConfig) {
                                deliverConfig(resultCode, resultMsg, initConfig);
                            }
                        });
            } else {
                if (callback != null) {
                    callback.onResult(-2,
                            "BasicConfigVer : format error", null);
                }
            }
        }

        private void deliverConfig(int resultCode, String resultMsg,
                InitConfig config) {
            if (callback == null) {
                return;
            }
            if (config == null) {
                // a missing config must never be reported as success
                if (resultCode == 0) {
                    resultCode = Integer.MIN_VALUE;
                }
                callback.onResult(resultCode, resultMsg, null);
            } else {
                // A key that is present but has an empty value is reported the same way as an
                // absent key, as -2 with "<key>: format error".
                String stringValue = config.getString(configKey);
                if (TextUtils.isEmpty(stringValue)) {
                    callback.onResult(-2, configKey
                            + ": format error", null);
                } else {
                    callback.onResult(0, "", stringValue);
                }
            }
        }
    }

    private void fetchAnnounceInterval(Context context,
            ApiCallback<Long> callback) {
        ConfigStringTask task = new ConfigStringTask(context,
                "AnnounceTimeInterval", new ApiCallback<String>() {
                    @Override
                    public void onResult(int resultCode, String resultMsg,
                            String intervalStr) {
                        // A null callback skips parsing entirely.
                        if (callback == null) {
                            return;
                        }
                        parseInterval(intervalStr, callback);
                    }

                    private void parseInterval(String intervalStr,
                            ApiCallback<Long> callback) {
                        // For example, "30" becomes 1,800,000 ms. Text like "x" throws in
                        // parseLong and falls through to -2 with a null interval, as does an empty
                        // string.
                        if (!TextUtils.isEmpty(intervalStr)) {
                            try {
                                // configured in minutes, delivered in milliseconds
                                long interval = DateUtils.MINUTE_IN_MILLIS * Long
                                        .parseLong(intervalStr);
                                callback.onResult(0, "", interval);
                                return;
                            } catch (Exception e) {
                            }
                        }
                        callback.onResult(-2,
                                "AnnounceTimeInterval: format error", null);
                    }
                });
        new TaskExecutor(context, task).execute();
    }

    /**
     * The version is handed to BasicConfigTask, which keeps it in its version field.
     */
    private void fetchInitConfig(Context context, String basicConfigVer,
            ApiCallback<InitConfig> callback) {
        runTask(new BasicConfigTask(context, basicConfigVer, callback));
    }

    /**
     * Resolves the basic config for one version and answers its callback once, either from the
     * cache or from the server.
     */
    class BasicConfigTask implements Runnable {

        private String version;
        private ApiCallback<InitConfig> callback;
        private Context appContext;

        BasicConfigTask(Context context, String version,
                ApiCallback<InitConfig> callback) {
            this.version = version;
            this.appContext = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            int storedVersion = getStoredVersion(appContext);
            // The version string is compared with the stored integer in text form, so "5" matches
            // a stored "5". A mismatch, or a match with no cached JSON, goes to the server.
            if (version.equals(String.valueOf(storedVersion))
                    && tryCachedConfig()) {
                return;
            } else {
                fetchRemoteConfig();
            }
        }

        private boolean tryCachedConfig() {
            if (loadCachedConfig()) {
                return true;
            } else {
                return false;
            }
        }

        private void fetchRemoteConfig() {
            ConfigRequest request = ConfigRequest.create(appContext);
            RequestDispatcher.getInstance().enqueue(request,
                    new ApiCallback<InitConfig>() {

                        @Override
                        public void onResult(int resultCode, String resultMsg,
                                InitConfig result) {
                            // The version is saved only when the fetched config passes
                            // saveBasicConfig. An invalid config is still delivered once, but the
                            // next call fetches again.
                            if (resultCode == 0 && result != null) {
                                if (saveBasicConfig(appContext, result.getConfig())) {
                                    saveStoredVersion(appContext, version);
                                }

                                if (callback != null) {
                                    callback.onResult(0, "",
                                            result);
                                }

                            } else {
                                // Failures pass the server's code and message on with a null
                                // config, which deliverConfig then forwards to the lookup's
                                // caller.
                                if (callback != null) {
                                    callback.onResult(resultCode, resultMsg,
                                            null);
                                }
                            }
                        }
                    });
        }

        private boolean loadCachedConfig() {
            JSONObject cachedBasic = loadBasicConfig(appContext);
            if (cachedBasic == null) {
                // Resetting the stored version to "0" stops a later run from matching a version
                // whose cached JSON no longer exists.
                saveStoredVersion(appContext, "0");
                return false;
            } else {
                if (callback != null) {
                    // A cached config is delivered with code 0 without contacting the server.
                    callback.onResult(0, "", new InitConfig(
                            cachedBasic));
                }
                return true;
            }
        }
    }

}
