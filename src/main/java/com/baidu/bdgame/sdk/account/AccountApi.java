package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.AccessTokenLoginTask;
import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.BdussLoginRequest;
import com.baidu.bdgame.sdk.core.BdussLoginTask;
import com.baidu.bdgame.sdk.core.BindAccountTask;
import com.baidu.bdgame.sdk.core.ContextTask;
import com.baidu.bdgame.sdk.core.FetchSecurityInfoRequest;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.LoginSession;
import com.baidu.bdgame.sdk.core.PhoneVerifyRequest;
import com.baidu.bdgame.sdk.core.PrefsStore;
import com.baidu.bdgame.sdk.core.RequestDispatcher;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.SecurityCodeCheckRequest;
import com.baidu.bdgame.sdk.core.SecurityInfo;
import com.baidu.bdgame.sdk.core.TaskExecutor;

/**
 * The logged-in user's account as the SDK's screens and the engine see it. A Baidu passport
 * account (login type 0) manages its password and phone on the passport's web pages; the other
 * accounts on the SDK's own screens.
 */
public class AccountApi {
    public static final int DEFAULT_LOGIN_MODE = 0;

    /** The account type the login screen offers first: the one last logged in with. */
    public static int getLoginMode(Context context) {
        return PrefsStore.getLoginType(context);
    }

    /** Records the name an account of that type logged in with, for the login screen to offer. */
    public static void saveAccount(Context context, int type, String loginName) {
        LoginManager.getInstance().saveRecordByType(context, type, loginName);
    }

    public static int getLoginState(Context context) {
        return LoginManager.getInstance().getLoginState();
    }

    private static boolean isPassportUser(AccountInfo user) {
        return user.getLoginParams() != null && user.getLoginParams().getType() == 0;
    }

    /** Whether the current user holds an access token; a user without one is logged out. */
    public static boolean validateSession(Context context) {
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getAccessToken())) {
            return true;
        }
        LoginManager.getInstance().clearCurrentUser();
        return false;
    }

    /** Fetches the real-name info of the user of the access token from the server. */
    public static void queryAuthInfo(Context context, String accessToken, ApiCallback<AuthInfo> callback) {
        RequestDispatcher.getInstance().enqueue(AuthInfoRequest.create(context, accessToken), callback);
    }

    /** Submits the user's real name and ID card number; the answer is the user's real-name info. */
    public static void submitRealNameAuth(Context context, String accessToken, String realName, String idCard,
            ApiCallback<AuthInfo> callback) {
        RequestDispatcher.getInstance().enqueue(RealNameAuthRequest.create(context, accessToken, realName, idCard),
                callback);
    }

    /** Runs the task now (see TaskExecutor). */
    public static void execute(Context context, ContextTask task) {
        new TaskExecutor(context, task).execute();
    }

    /** Records an account logged in with before, so the login screen can offer it. */
    public static void saveLoginParams(Context context, Token token) {
        LoginManager.getInstance().saveRecord(context, token);
    }

    /** Sends a verification code to the account (phone or mail) a guest binds; false when no guest is logged in. */
    public static boolean sendGuestVerifyCode(Context context, String account, ApiCallback<Void> callback) {
        String token = LoginManager.getInstance().getAccessToken();
        return token != null && sendVerifyCode(context, account, token, callback);
    }

    /** Sends a verification code to the account (phone or mail) the user of the access token binds. */
    public static boolean sendVerifyCode(Context context, String account, String accessToken, ApiCallback<Void> callback) {
        if (accessToken == null) {
            return false;
        }
        RequestDispatcher.getInstance().enqueue(PhoneVerifyRequest.create(context, accessToken, account), callback);
        return true;
    }

    /** Binds the account to the guest logged in now; false when no guest is logged in. */
    public static boolean bindAccount(Context context, String account, String code, String password,
            ApiCallback<Object> callback) {
        String token = LoginManager.getInstance().getAccessToken();
        if (token == null) {
            return false;
        }
        RequestDispatcher.getInstance().enqueue(BindAccountTask.create(context, token, account, code, password), callback);
        return true;
    }

    /** Binds the account to the user of the access token, keeping that user's login to switch back to. */
    public static boolean bindAccount(Context context, String account, String code, String password, String accessToken,
            ApiCallback<Object> callback) {
        if (accessToken == null) {
            return false;
        }
        RequestDispatcher.getInstance().enqueue(BindAccountTask.createWithSession(context, accessToken, account, code,
                password), callback);
        return true;
    }

    /** Has a code sent to the mailbox bound to the logged-in user; the answer names the mailbox. False when nobody is logged in. */
    public static boolean sendEmailCode(Context context, ApiCallback<SecurityInfo> callback) {
        String token = LoginManager.getInstance().getAccessToken();
        if (token == null) {
            return false;
        }
        RequestDispatcher.getInstance().enqueue(FetchSecurityInfoRequest.create(context, token), callback);
        return true;
    }

    /** Checks the code sent to the bound mailbox; false when nobody is logged in. */
    public static boolean checkEmailCode(Context context, String code, ApiCallback<Void> callback) {
        String token = LoginManager.getInstance().getAccessToken();
        if (token == null) {
            return false;
        }
        RequestDispatcher.getInstance().enqueue(SecurityCodeCheckRequest.create(context, token, code), callback);
        return true;
    }

    /** Logs in with a passport session (BDUSS) the passport SDK opened for the user name. */
    public static void loginWithSession(Context context, String userName, String bduss, ApiCallback<Object> callback) {
        RequestDispatcher.getInstance().enqueue(BdussLoginTask.create(context, userName, bduss), callback);
    }

    /**
     * Upgrades the account of a login session that the server asked to upgrade (command 33); bduss is
     * the passport session the upgrade SMS opened, or null when none was had.
     */
    public static void upgradeAccountDirect(Context context, LoginSession session, String bduss,
            ApiCallback<Object> callback) {
        RequestDispatcher.getInstance().enqueue(AccessTokenLoginTask.create(context, session, bduss), callback);
    }

    /** The same upgrade as a BDUSS login on the session's access token (command 35). */
    public static void upgradeAccountBySms(Context context, LoginSession session, String bduss,
            ApiCallback<Object> callback) {
        RequestDispatcher.getInstance().enqueue(BdussLoginRequest.create(context, session, bduss), callback);
    }

    /** Null when nobody is logged in. */
    public static UserCredential getUserCredential(Context context) {
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        return user == null ? null : new UserCredential(user.getAccessToken(), isPassportUser(user));
    }

    /** Whether the current user's kept real-name info is authenticated. */
    public static boolean isRealNameAuthenticated(Context context) {
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        AuthInfo info = user == null ? null : AuthInfo.parse(KeyStorage.getAuthInfo(context, user.getUid()));
        return info != null && !"0".equals(info.getStatus());
    }

    /** Null when nobody is logged in. */
    public static PhoneBindState getPhoneBindState(Context context) {
        AccountInfo user = LoginManager.getInstance().getCurrentUser();
        return user == null ? null : new PhoneBindState(user.isMobileBound(), isPassportUser(user));
    }

    /** Refreshes the current user's real-name info from the server and keeps it; the callback gets the answer's code. */
    public static void fetchUserInfo(final Context context, final ApiCallback<Void> callback) {
        final AccountInfo user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            if (callback != null) {
                callback.onResult(-1002, ResourceUtils.getString(context, "bdp_account_authenticate_failed"), null);
            }
            return;
        }
        queryAuthInfo(context, user.getAccessToken(), new ApiCallback<AuthInfo>() {
            @Override
            public void onResult(int resultCode, String resultDesc, AuthInfo data) {
                if (resultCode == 0 && data != null) {
                    KeyStorage.saveAuthInfo(context, user.getUid(), data.toJson());
                }
                if (callback != null) {
                    callback.onResult(resultCode, resultDesc, null);
                }
            }
        });
    }
}
