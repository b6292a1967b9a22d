package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.PrefsStore;
import com.baidu.bdgame.sdk.core.RequestDispatcher;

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

    /** Fetches the real-name info of the current user from the server; false, with nothing sent, when nobody is logged in. */
    public static boolean fetchAuthInfo(Context context, String userId, ApiCallback<AuthInfo> callback) {
        String token = LoginManager.getInstance().getAccessToken();
        if (token == null) {
            return false;
        }
        RequestDispatcher.getInstance().enqueue(AuthInfoRequest.create(context, token), callback);
        return true;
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
        boolean sent = user != null && fetchAuthInfo(context, user.getUid(), new ApiCallback<AuthInfo>() {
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
        if (!sent && callback != null) {
            callback.onResult(-1002, "not logged in", null);
        }
    }
}
