/*
 * Performs the initial handshake with the server. The request body's device and app fields are
 * encrypted with a freshly generated key, and the sign data is signed with that same key. On
 * success the reply becomes the session and configuration state stored in RequestConfig.
 * buildRequestBody must run before handleResponse, because it creates the key that getKey exposes
 * and that the session key records. A zero result needs a 32-byte SessionId and a complete
 * SdkConfig. Results 1002 and 1003 instead store or reset the public key and set the flag that
 * isUpdated reports.
 */
package com.baidu.bdgame.sdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.bba.common.util.CommonParam;
import com.baidu.bdgame.sdk.account.DeviceInfo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRequest extends BaseRequest<Void>
{

    private final static String SERVER_URL = SdkConstants.SERVER_URL;

    private final static short REQUEST_CODE = 1;

    /**
     * Generated anew on every buildRequestBody call and kept for getKey and for the SessionKey
     * built in handleResponse; it is null until the body is built.
     */
    private byte[] key;

    /**
     * Set only when the reply is 1002 or 1003, that is, when the stored public key was replaced or
     * reset.
     */
    private boolean updated = false;

    private InitRequest(Context context, String url, RequestConfig config)
    {
        super(context, url, config);
    }

    public static InitRequest create(Context context)
    {
        InitRequest req = new InitRequest(context, SERVER_URL, RequestConfig.getInstance());
        req.setMode(0);
        req.setRequestCode(REQUEST_CODE);
        return req;
    }

    private static byte[] generateKey()
    {
        return new KeyCipher().newKey();
    }

    @Override
    protected JSONObject buildRequestBody(RequestConfig config) throws JSONException
    {
        // Because each build makes a new key, the response must be handled by the same instance
        // that built the body, or the session key would not match the encrypted fields.
        key = generateKey();

        JSONObject json = new JSONObject();
        Context context = getContext();
        KeyCipher kc = new KeyCipher(key);

        // The signature uses the same key as the field encryption and is Base64 encoded, like the
        // encrypted fields.
        json.put("Sign", Base64Util.encode(SignUtils.sign(config.getSignData(getContext()), key)));
        // Each of these fields is encrypted even when empty, because putEncrypted turns null or
        // empty values into an empty string first; CUID and AccountTypePrefer are sent as plain
        // text.
        putEncrypted(config, json, kc, "AppKey", config.getAppKey());
        putEncrypted(config, json, kc, "IMSI", getImsi(context));
        putEncrypted(config, json, kc, "IMEI", getImei(context));
        putEncrypted(config, json, kc, "AdId", getAdId(context));
        putEncrypted(config, json, kc, "MAC", getMac(context));
        putEncrypted(config, json, kc, "ICCID", getIccid(context));
        putEncrypted(config, json, kc, "MCC", DeviceInfo.getMobileCountryCode(context));
        putEncrypted(config, json, kc, "MNC", DeviceInfo.getMobileNetworkCode(context));
        json.put("CUID", getCuid(context));
        json.put("AccountTypePrefer", String.valueOf(config.getAccountTypePrefer(context)));
        return json;
    }

    private static String getCuid(Context context)
    {
        String cuid = "";
        try {
            // An exception or a null from CommonParam.getCUID gives an empty string, so the CUID
            // entry is sent empty rather than left out.
            cuid = CommonParam.getCUID(context);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cuid == null) {
            cuid = "";
        }
        return cuid;
    }

    private void putEncrypted(RequestConfig config, JSONObject json, KeyCipher kc, String name, String value)
    {
        // Any failure in encryption or encoding is printed and swallowed; that field is then left
        // out of the body and the request goes ahead.
        try {
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            byte[] bytes = kc.encrypt(value);
            json.put(name, Base64Util.encode(bytes));
        }
        catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (BadPaddingException e) {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected byte[] getKey()
    {
        // Returns the key made while building the body, or null if buildRequestBody has not run.
        return key;
    }

    @Override
    protected boolean handleResponse(RequestConfig config, int result, Pair<String, Void> data, JSONObject headerJson)
    {
        super.handleResponse(config, result, data, headerJson);
        if (result == 0) {
            String sessionId = JsonUtils.getString(headerJson, "SessionId");
            if (TextUtils.isEmpty(sessionId)) {
                data.first = getMissingFieldMessage("SessionId");
                return false;
            }

            byte[] bytes = null;
            try {
                // The SessionId must encode to exactly 32 UTF-8 bytes. A 32-character ASCII id
                // passes, while 31 characters, or a multi-byte character that changes the byte
                // count, fails with an invalid-field message.
                bytes = sessionId.getBytes("utf-8");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // 判断SessionKey是否合法
            if (bytes == null || bytes.length != 32) {
                data.first = getInvalidFieldMessage("SessionId");
                return false;
            }

            // Pairs the server's id bytes with the locally generated key that encrypted this
            // request's fields.
            SessionKey sessionKey = new SessionKey();
            sessionKey.setSessionId(bytes);
            sessionKey.setKey(key);

            // RequestConfig is updated only after both SessionId and SdkConfig are valid, so a
            // rejected zero-result reply changes none of the stored session or SDK config.
            PassportConfig sdkConfig = parseSdkConfig(config, getContext(), headerJson);
            if (sdkConfig == null) {
                data.first = getInvalidFieldMessage("SdkConfig");
                return false;
            }

            // 保存数据
            config.setSdkConfig(sdkConfig);
            config.setSessionKey(getContext(), sessionKey);
            data.first = "ok";

            // These four version and time fields are optional: a missing or malformed value is
            // only logged, and the response still counts as a success.
            if (!saveBasicConfigVer(config, getContext(), headerJson)) {
                LogUtil.log("GameSdk", "format BasicConfigVer");
            }
            if (!saveServerTime(config, headerJson)) {
                LogUtil.log("GameSdk", "format ServerTime");
            }
            if (!saveErrorDescVer(config, getContext(), headerJson)) {
                LogUtil.log("GameSdk", "format ErrorDescVer");
            }
            if (!savePayConfigVer(config, getContext(), headerJson)) {
                LogUtil.log("GameSdk", "format PayConfigVer");
            }
        }
        else if (result == 1002) {
            // Result 1002 must carry a PubKey, which is saved through RequestConfig, while 1003
            // resets the stored key. Any other non-zero result falls through and returns true with
            // only the base handler's effects.
            String pubkey = JsonUtils.getString(headerJson, "PubKey");
            if (TextUtils.isEmpty(pubkey)) {
                data.first = getMissingFieldMessage("PubKey");
                return false;
            }
            config.savePublicKey(getContext(), pubkey);
            updated = true;
        }
        else if (result == 1003) {
            config.resetPublicKey(getContext());
            updated = true;
        }

        return true;
    }

    private boolean saveErrorDescVer(RequestConfig config, Context context, JSONObject json)
    {
        String version = null;
        // Each of the three version savers reads its own field from the shared ConfigureVersion
        // object and stores it only when non-empty; a false return only leads to a log line in
        // handleResponse.
        JSONObject configVerJson = json.optJSONObject("ConfigureVersion");
        if (configVerJson == null)
            return false;
        version = JsonUtils.getString(configVerJson, "ErrorDescVer");

        if (!TextUtils.isEmpty(version)) {
            config.setErrorDescVersion(context, version);
            return true;
        }
        return false;
    }

    private boolean savePayConfigVer(RequestConfig config, Context context, JSONObject json)
    {
        String version = null;
        JSONObject configVerJson = json.optJSONObject("ConfigureVersion");
        if (configVerJson == null)
            return false;
        version = JsonUtils.getString(configVerJson, "PayConfigVer");

        if (!TextUtils.isEmpty(version)) {
            config.setPayConfigVersion(context, version);
            return true;
        }
        return false;
    }

    private boolean saveBasicConfigVer(RequestConfig config, Context context, JSONObject json)
    {
        String version = null;
        JSONObject configVerJson = json.optJSONObject("ConfigureVersion");
        if (configVerJson == null)
            return false;
        version = JsonUtils.getString(configVerJson, "BasicConfigVer");

        if (!TextUtils.isEmpty(version)) {
            config.setBasicConfigVersion(context, version);
            return true;
        }
        return false;
    }

    /*
     * {"SdkConfig":{"sdk_baidu":{"appid":"...","appkey":"...","tpl":"..."}}}
     */
    private PassportConfig parseSdkConfig(RequestConfig config, Context c, JSONObject json)
    {
        try {
            // The expected shape is shown above. A missing object at either level, or an empty
            // appid, appkey or tpl, gives null, which handleResponse reports as an invalid
            // SdkConfig.
            JSONObject sdkCfg = json.optJSONObject("SdkConfig");
            if (sdkCfg == null) {
                return null;
            }
            JSONObject baiduJson = sdkCfg.optJSONObject("sdk_baidu");
            if (baiduJson == null) {
                return null;
            }
            String appId = JsonUtils.getString(baiduJson, "appid");
            String appKey = JsonUtils.getString(baiduJson, "appkey");
            String tpl = JsonUtils.getString(baiduJson, "tpl");

            if (TextUtils.isEmpty(appId))
                return null;
            if (TextUtils.isEmpty(appKey))
                return null;
            if (TextUtils.isEmpty(tpl))
                return null;

            PassportConfig rt = new PassportConfig();
            rt.setAppId(appId);
            rt.setAppKey(appKey);
            rt.setTemplate(tpl);
            return rt;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    private boolean saveServerTime(RequestConfig config, JSONObject json)
    {
        String time = JsonUtils.getString(json, "ServerTime");
        if (TextUtils.isEmpty(time))
            return false;

        // The time is parsed with the pattern yyyy-MM-dd HH:mm:ss in the device's default time
        // zone; an unparseable value returns false and the server time is not set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            long millis = date.getTime();
            ServerEnv.setServerTime(millis);
        }
        catch (ParseException e) {
            return false;
        }

        return true;
    }

    private static String getImei(Context context)
    {
        String s = DeviceInfo.getImei(context);
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        else {
            return "";
        }
    }

    private static String getAdId(Context context)
    {
        String s = DeviceInfo.getAndroidId(context);
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        else {
            return "";
        }
    }

    private static String getImsi(Context context)
    {
        String s = DeviceInfo.getImsi(context);
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        else {
            return "";
        }
    }

    private static String getMac(Context context)
    {
        String s = DeviceInfo.getMacAddress(context);
        if (!TextUtils.isEmpty(s)) {
            // Keeps only letters and digits and upper-cases them, so 0a:1b:2c:3d:4e:5f becomes
            // 0A1B2C3D4E5F.
            StringBuilder sbd = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if (Character.isLetterOrDigit(ch)) {
                    sbd.append(ch);
                }
            }

            return sbd.toString().toUpperCase(Locale.getDefault());
        }
        else {
            return "";
        }
    }

    private static String getIccid(Context context)
    {
        String s = DeviceInfo.getSimSerialNumber(context);
        if (s == null) {
            s = "";
        }
        return s;
    }

    /**
     * Reports whether a handled response replaced or reset the public key.
     */
    public boolean isUpdated()
    {
        return updated;
    }

}
