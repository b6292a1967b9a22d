/*
 * Sends a request that binds a phone number and its code to the account of an access token,
 * optionally with a security type and a security code. The three factories set the security type
 * to null, "1", or "2" together with a display name. On result 0, the current user is marked as
 * having a phone number. If the display name is a masked form of the stored user name, the user is
 * also renamed to the display name and saved.
 */
package com.baidu.bdgame.sdk.pay;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.AccountInfo;
import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.LoginManager;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.core.SdkConstants;
import com.baidu.bdgame.sdk.obf.GamePlatformApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号相关
 *
 */
public class PhoneBindTask extends BaseRequest<Void> {
    private static final short CMD_CODE = 0x000b;

    private String accessToken;
    private String phoneNo;
    private String phoneCode;
    /**
     * Null means no security step: buildParams then sends "0" and leaves SecurityCode out.
     */
    private String securityType = null;
    private String securityCode;


    private PhoneBindTask(Context context, String url, RequestConfig store) {
        super(context, url, store);
    }

    public static PhoneBindTask create(Context context, String accessToken, String phoneNo, String phoneCode) {
        return build(context, accessToken, phoneNo, phoneCode, null, null);
    }

    public static PhoneBindTask createSecured(Context context, String accessToken, String phoneNo, String phoneCode, String securityCode) {
        return build(context, accessToken, phoneNo, phoneCode, "1", securityCode);
    }

    /**
     * Only createSecuredWithType sets this; otherwise it stays null, isPhoneMatch returns false
     * and no rename happens.
     */
    private String displayName;
    public static PhoneBindTask createSecuredWithType(Context context, String accessToken, String phoneNo, String phoneCode, String displayName, String securityCode) {
        PhoneBindTask task = build(context, accessToken, phoneNo, phoneCode, "2", securityCode);
        task.displayName = displayName;
        return task;
    }

    private static PhoneBindTask build(Context context, String accessToken, String phoneNo, String phoneCode, String securityType, String securityCode) {
        PhoneBindTask task = new PhoneBindTask(context, SdkConstants.SERVER_URL, RequestConfig.getInstance());
        task.setRequestType(2);
        task.setCommandCode(PhoneBindTask.CMD_CODE);
        task.accessToken = accessToken;
        task.phoneNo = phoneNo;
        task.phoneCode = phoneCode;
        task.securityType = securityType;
        task.securityCode = securityCode;
        return task;
    }

    @Override
    protected JSONObject buildParams(RequestConfig store) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("AccessToken", accessToken);
        params.put("PhoneNo", phoneNo);
        params.put("PhoneCode", phoneCode);
        if (securityType == null) {
            params.put("SecurityType", "0");
        } else {
            params.put("SecurityType", securityType);
            params.put("SecurityCode", securityCode);
        }
        return params;
    }

    @Override
    protected boolean parseResponse(RequestConfig store,
                                    int resultCode, Pair<String, Void> resultPair, JSONObject data) {
        // The value returned by the base parse is ignored.
        super.parseResponse(store, resultCode, resultPair, data);
        
        // A non-zero result code leaves resultPair untouched and still returns true.
        if (resultCode == 0) {
            AccountInfo session = LoginManager.getInstance().getCurrentUser();
            // With no logged-in user, nothing is updated, but the result is still "ok".
            if (session!=null) {
                session.setHasPhoneNum(true);
                if (isPhoneMatch(session.getUserName())) {
                    session.setUserName(displayName);
                    session.setAccountName(displayName);
                    GamePlatformApi.saveUser(getContext(), session);
                }
            }
            resultPair.first = "ok";
        }

        return true;
    }
    
    /**
     * Compares the display name with the user name only outside the span between the first and
     * last non-digit. For example, "138****5678" against "13812345678": both have length 11, the
     * non-digits span indexes 3 to 6, and "138" and "5678" match, so the result is true. If the
     * display name is all digits, start and end are both -1, so every index is compared.
     */
    private boolean isPhoneMatch(String userName) {
        // The lengths must be equal because characters are compared index by index.
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(userName) || displayName.length() != userName.length()) {
            return false;
        }

        String temp = displayName.replaceAll("[^0-9]", "a");
        int start = temp.indexOf("a");
        int end = temp.lastIndexOf("a");

        for (int i = 0; i < temp.length(); i++) {
            if (i < start || i > end) {
                char ch = temp.charAt(i);
                char cu = userName.charAt(i);
                if (cu != ch) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected String getRequestUrl() {
        // Uses the configured server URL when it is non-empty; otherwise the base request's URL.
        if (!TextUtils.isEmpty(SdkConstants.SERVER_URL)) {
            return SdkConstants.SERVER_URL;
        }

        return super.getRequestUrl();
    }
}
