package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.account.Token;
import com.baidu.gamesdk.IResponse;
import com.bridetra.platform.bean.SynLoginUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The accounts kept between runs: the records of the accounts logged in with (newest first), the
 * auto-login switch, and the login the facades resume at the next init.
 */
public class AccountStore {
    private static final String PREFS = "bdp_accounts";
    private static final String KEY_RECORDS = "records";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_SYNC_USERNAME = "sync_username";
    private static final String KEY_SYNC_TOKEN = "sync_token";

    /** Kept by init for the static calls, which get no context. */
    private static Context appContext;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void init(Context context, int loginMode) {
        appContext = context.getApplicationContext();
    }

    public void setAutoLogin(Context context, boolean autoLogin) {
        prefs(context).edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).commit();
    }

    /** Records a logged-in account; false when it has no token to log in again with. */
    public boolean saveAccount(Context context, AccountInfo user, long time) {
        Token token = user.getLoginParams();
        if (token == null || TextUtils.isEmpty(token.getSign())) {
            return false;
        }
        String name = !TextUtils.isEmpty(user.getAccountName()) ? user.getAccountName() : user.getUserName();
        putRecord(context, new AccountRecord(token.getType(), name, token, time));
        return true;
    }

    public void updateRecord(Context context, Token token, long lastLogin) {
        for (AccountRecord record : getRecords(context, Integer.MAX_VALUE)) {
            if (record.getToken() != null && record.getToken().isSameAccount(token)) {
                putRecord(context, new AccountRecord(record.getType(), record.getLoginName(), token, lastLogin));
            }
        }
    }

    public void saveRecord(Context context, Token token) {
        putRecord(context, new AccountRecord(token.getType(), token.getUid(), token, ServerEnv.now()));
    }

    /** Drops the records logged in with token. */
    public void removeRecord(Context context, Token token) {
        JSONArray array = new JSONArray();
        try {
            for (AccountRecord record : getRecords(context, Integer.MAX_VALUE)) {
                if (record.getToken() == null || !record.getToken().isSameAccount(token)) {
                    array.put(record.toJson());
                }
            }
        } catch (JSONException e) {
            LogUtil.log("AccountStore", "record not removed: " + e);
            return;
        }
        prefs(context).edit().putString(KEY_RECORDS, array.toString()).commit();
    }

    public void saveRecordByType(Context context, int type, String loginName) {
        putRecord(context, new AccountRecord(type, loginName, null, ServerEnv.now()));
    }

    public AccountRecord getLastRecord(Context context) {
        List<AccountRecord> records = getRecords(context, 1);
        return records.isEmpty() ? null : records.get(0);
    }

    /** At most max records, newest first. */
    public List<AccountRecord> getRecords(Context context, int max) {
        List<AccountRecord> records = new ArrayList<AccountRecord>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < array.length() && records.size() < max; i++) {
                records.add(AccountRecord.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            LogUtil.log("AccountStore", "records unreadable: " + e);
        }
        return records;
    }

    public boolean hasRecord(Context context) {
        return !getRecords(context, 1).isEmpty();
    }

    /** Puts record first, in place of a record of the same type and login name. */
    private void putRecord(Context context, AccountRecord record) {
        JSONArray array = new JSONArray();
        try {
            array.put(record.toJson());
            for (AccountRecord old : getRecords(context, Integer.MAX_VALUE)) {
                if (old.getType() != record.getType() || !TextUtils.equals(old.getLoginName(), record.getLoginName())) {
                    array.put(old.toJson());
                }
            }
        } catch (JSONException e) {
            LogUtil.log("AccountStore", "record not saved: " + e);
            return;
        }
        prefs(context).edit().putString(KEY_RECORDS, array.toString()).commit();
    }

    /** The login to resume at init; null when there is none or auto-login is off. */
    public static SynLoginUserInfo loadSyncLoginInfo() {
        if (appContext == null || !prefs(appContext).getBoolean(KEY_AUTO_LOGIN, false)) {
            return null;
        }
        String token = prefs(appContext).getString(KEY_SYNC_TOKEN, null);
        return token == null ? null : new SynLoginUserInfo(prefs(appContext).getString(KEY_SYNC_USERNAME, ""), token);
    }

    /** Keeps the current user's login to resume at the next init, then tells the game the login succeeded. */
    public static void onLoginSuccess(Context context, IResponse<Void> response) {
        saveSyncLoginInfo(context);
        if (response != null) {
            response.onResponse(0, ResourceUtils.getString(context, "bd_game_login_success"), null);
        }
    }

    /** A guest who bound an account is kept as that account. */
    public static void onGuestUpgraded(Context context) {
        saveSyncLoginInfo(context);
    }

    private static void saveSyncLoginInfo(Context context) {
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            prefs(context).edit().putString(KEY_SYNC_USERNAME, user.getUserName())
                    .putString(KEY_SYNC_TOKEN, user.getAccessToken()).putBoolean(KEY_AUTO_LOGIN, true).commit();
        }
    }
}
