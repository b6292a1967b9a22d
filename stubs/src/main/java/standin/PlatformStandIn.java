package standin;

import com.baidu.bdgame.sdk.account.AesCipher;
import com.baidu.bdgame.sdk.core.SignUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * The platform server's stand-in (host sdkapi.example), in the wire format BaseRequest defines. It
 * has an RSA key pair of its own: a request key sealed with another public key is answered 1002 with
 * its own, which the client keeps. InitRequest opens a session; later requests name it. Sessions are
 * kept in memory, and each command is answered with the fields its parser needs.
 */
final class PlatformStandIn {
    static final int SESSION_NOT_OPEN = 1001;
    static final int PUBLIC_KEY_RENEWED = 1002;
    static final int BAD_SIGN = 1004;
    static final int UNKNOWN_COMMAND = 1005;
    static final int INVALID_TOKEN = 1006;

    private final KeyPair keys;
    private final Map<String, byte[]> sessions = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();

    PlatformStandIn() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
    }

    String handle(JSONObject envelope) throws Exception {
        int cmd = envelope.getInt("Cmd");
        byte[] key;
        if (envelope.has("Key")) {
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                key = rsa.doFinal(decode(envelope.getString("Key")));
            } catch (GeneralSecurityException e) {
                StandInServer.record("sdkapi.example", String.valueOf(cmd), "key sealed with another public key");
                return answer(PUBLIC_KEY_RENEWED, "public key renewed")
                        .put("PubKey", ((RSAPublicKey) keys.getPublic()).getModulus().toString(16)).toString();
            }
        } else {
            key = sessions.get(envelope.optString("SessionId"));
            if (key == null) {
                StandInServer.record("sdkapi.example", String.valueOf(cmd), "no session " + envelope.optString("SessionId"));
                return answer(SESSION_NOT_OPEN, "session not open").toString();
            }
        }
        JSONObject body = new JSONObject(new String(AesCipher.decryptAesRaw(key, decode(envelope.getString("Body"))),
                StandardCharsets.UTF_8));
        StandInServer.record("sdkapi.example", String.valueOf(cmd), body);
        switch (cmd) {
        case 1:
            return init(envelope.optString("AppID"), key, body).toString();
        case 14:
            return answer(0, "ok").put("ErrorDescList", new JSONObject().put("Default", "request failed")
                    .put(String.valueOf(INVALID_TOKEN), "access token invalid")).toString();
        case 15:
            return (accessTokens.containsKey(body.optString("AccessToken")) ? answer(0, "ok")
                    : answer(INVALID_TOKEN, "access token invalid")).toString();
        case 23:
            return config().toString();
        default:
            return answer(UNKNOWN_COMMAND, "no stand-in for command " + cmd).toString();
        }
    }

    private static JSONObject answer(int code, String desc) throws Exception {
        return new JSONObject().put("ResultCode", code).put("ResultDesc", desc);
    }

    private static byte[] decode(String base64) {
        return Base64.getDecoder().decode(base64);
    }

    /** Opens a session when the app key sent matches its signature. */
    private JSONObject init(String appId, byte[] key, JSONObject body) throws Exception {
        String appKey = new String(AesCipher.decryptAesRaw(key, decode(body.getString("AppKey"))), StandardCharsets.UTF_8);
        byte[] sign = SignUtils.sign((appId + appKey).getBytes(StandardCharsets.UTF_8), key);
        if (!Base64.getEncoder().encodeToString(sign).equals(body.optString("Sign"))) {
            return answer(BAD_SIGN, "sign does not match the app key");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, key);
        JSONObject sdkBaidu = new JSONObject().put("appid", appId).put("appkey", appKey).put("tpl", "game");
        JSONObject versions = new JSONObject().put("BasicConfigVer", "1").put("ErrorDescVer", "1").put("PayConfigVer", "1");
        return answer(0, "ok").put("SessionId", sessionId)
                .put("SdkConfig", new JSONObject().put("sdk_baidu", sdkBaidu))
                .put("ServerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("ConfigureVersion", versions);
    }

    private static JSONObject config() throws Exception {
        return answer(0, "ok")
                .put("GetPassword_UserBaidu", "http://passport.example/getpass?type=baidu")
                .put("GetPassword_UserBridetra", "http://passport.example/getpass?type=bridetra")
                .put("GetPassword_User91", "http://passport.example/getpass?type=91")
                .put("GetPassword_PayBaidu", "http://pay.example/getpass?type=baidu")
                .put("GetPassword_Pay91", "http://pay.example/getpass?type=91")
                .put("BaiduServicePhone", "400-000-0000")
                .put("AnnounceTimeInterval", "30")
                .put("BaiduUserCssUrl", "http://passport.example/user.css")
                .put("Task_IsOpen", "1")
                .put("BaiduPhoneAssistant_SiteUrl", "http://assistant.example/");
    }
}
