package com.baidu.sapi2;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.baidu.sapi2.callback.DynamicPwdLoginCallback;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.callback.GetRegCodeCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.dto.PhoneRegDTO;
import com.baidu.sapi2.result.DynamicPwdLoginResult;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetRegCodeResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.PhoneRegResult;
import com.baidu.sapi2.result.SapiResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the passport SDK's account service (the passport SDK can't be had). Each operation
 * POSTs a JSON body to http://passport.example/sapi/&lt;operation&gt; on a worker thread and answers
 * its callback on the main thread. The answer holds resultCode and resultMsg, and the operation's
 * fields (bduss, captchaKey, captchaImage in Base64, secureMobile). Codes: 0 success, -1 network
 * failure, 1 bad request, 2 phone not registered, 3 wrong SMS code, 5 captcha required
 * (onCaptchaRequired), 6 wrong captcha, 7 phone already registered (onPhoneNumberExist), 8 BDUSS
 * expired (onBdussExpired), 9 unknown operation, -100 SMS not in yet.
 */
public class SapiAccountService {
    static final int NETWORK_ERROR = -1;
    static final int CAPTCHA_REQUIRED = 5;
    static final int PHONE_EXISTS = 7;
    static final int BDUSS_EXPIRED = 8;
    private static final String TAG = "SapiAccountService";
    private static final String URL_BASE = "http://passport.example/sapi/";

    /** Reads an operation's own fields from an answer; returns the special callback to run, or null. */
    private interface Reader<R> {
        Runnable read(JSONObject answer, R result) throws JSONException;
    }

    private final SapiAccountManager manager;
    private volatile String captchaKey;

    SapiAccountService(SapiAccountManager manager) {
        this.manager = manager;
    }

    /** Sends an SMS code for registering the phone. */
    public void getRegCode(final GetRegCodeCallback callback, String phone) {
        call("getRegCode", fields("phone", phone), new GetRegCodeResult(), callback,
                (answer, result) -> result.getResultCode() == PHONE_EXISTS ? () -> callback.onPhoneNumberExist(result) : null);
    }

    /** Registers the phone with the SMS code; the new account's BDUSS becomes the session. */
    public void phoneReg(SapiCallback<PhoneRegResult> callback, PhoneRegDTO dto) {
        call("phoneReg", fields("phone", dto.phoneNumber, "regCode", dto.regCode, "noPwd", dto.noPwd),
                new PhoneRegResult(), callback, this::keepSession);
    }

    /** Sends an SMS password to a registered phone; captcha is the answer to the last captcha, if any. */
    public void getDynamicPwd(final GetDynamicPwdCallback callback, String phone, String captcha) {
        call("getDynamicPwd", fields("phone", phone, "captchaKey", captchaKey, "captcha", captcha), new GetDynamicPwdResult(),
                callback, (answer, result) -> result.getResultCode() == CAPTCHA_REQUIRED ? () -> callback.onCaptchaRequired(result) : null);
    }

    /** Logs in with the SMS password; the account's BDUSS becomes the session. */
    public void dynamicPwdLogin(DynamicPwdLoginCallback callback, String phone, String smsCode) {
        call("dynamicPwdLogin", fields("phone", phone, "smsCode", smsCode), new DynamicPwdLoginResult(), callback,
                this::keepSession);
    }

    /** Whether the passport has the SMS with this text; once it has, the sending phone's BDUSS becomes the session. */
    public void getSmsLoginStatus(SapiCallback<SapiResult> callback, String smsContent) {
        call("smsLoginStatus", fields("sms", smsContent), new SapiResult(), callback, this::keepSession);
    }

    /** The key of the captcha the server last asked for; null before it asks for one. */
    public String getCaptchaKey() {
        return captchaKey;
    }

    /** Fetches a new captcha image in place of the one named by the current key. */
    public void getCaptcha(SapiCallback<GetCaptchaResult> callback) {
        call("getCaptcha", fields("captchaKey", captchaKey), new GetCaptchaResult(), callback, (answer, result) -> {
            if (result.getResultCode() == 0) {
                result.captchaImage = Base64.decode(answer.getString("captchaImage"), Base64.DEFAULT);
            }
            return null;
        });
    }

    /** Fetches the bound phone of the account that the BDUSS belongs to. */
    public void getUserInfo(final GetUserInfoCallback callback, String bduss) {
        call("getUserInfo", fields("bduss", bduss), new GetUserInfoResult(), callback, (answer, result) -> {
            result.secureMobile = answer.optString("secureMobile");
            return result.getResultCode() == BDUSS_EXPIRED ? () -> callback.onBdussExpired(result) : null;
        });
    }

    private Runnable keepSession(JSONObject answer, SapiResult result) throws JSONException {
        if (result.getResultCode() == 0) {
            manager.setBduss(answer.getString("bduss"));
        }
        return null;
    }

    /** The request body from name-value pairs; null values are left out. */
    private static JSONObject fields(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return new JSONObject(map);
    }

    private <R extends SapiResult> void call(final String operation, final JSONObject request, final R result,
            final SapiCallback<R> callback, final Reader<R> reader) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        new Thread(() -> {
            Runnable special = null;
            try {
                JSONObject answer = post(operation, request);
                result.setResult(answer.getInt("resultCode"), answer.optString("resultMsg"));
                if (answer.has("captchaKey")) {
                    captchaKey = answer.getString("captchaKey");
                }
                special = reader.read(answer, result);
            } catch (Exception e) {
                Log.w(TAG, operation + ": " + e);
                result.setResult(NETWORK_ERROR, "network error, please try again");
            }
            final Runnable outcome = special != null ? special
                    : result.getResultCode() == 0 ? () -> callback.onSuccess(result) : () -> callback.onFailure(result);
            main.post(() -> {
                outcome.run();
                callback.onFinish();
            });
        }).start();
    }

    private static JSONObject post(String operation, JSONObject request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL_BASE + operation).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1;) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
