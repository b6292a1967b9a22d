package standin;

import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The passport server's stand-in (host passport.example, paths /sapi/&lt;operation&gt;), in the wire
 * format com.baidu.sapi2.SapiAccountService defines: a JSON request, and a JSON answer with
 * resultCode (0 success) and resultMsg. It keeps in memory the registered phones, the SMS codes it
 * "sent" (each recorded as "sms &lt;phone&gt; &lt;code&gt;", so a test can read it) and the captcha keys it
 * issued. A registered phone that asks for an SMS password while one it was sent is still unused
 * must answer a captcha first; any non-empty answer to an issued key passes, since the captcha
 * image is a one-colour placeholder.
 */
final class PassportStandIn {
    static final String HOST = "passport.example";
    static final int BAD_REQUEST = 1;
    static final int NOT_REGISTERED = 2;
    static final int WRONG_SMS_CODE = 3;
    static final int CAPTCHA_REQUIRED = 5;
    static final int WRONG_CAPTCHA = 6;
    static final int PHONE_EXISTS = 7;
    static final int BDUSS_EXPIRED = 8;
    static final int UNKNOWN_OPERATION = 9;
    static final int SMS_NOT_IN = -100;

    /** A 1x1 24-bit BMP of one light blue pixel: the captcha image placeholder. */
    private static final byte[] CAPTCHA_IMAGE = {
            'B', 'M', 58, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, // file header: size 58, pixels at 54
            40, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 24, 0, // info header: 1x1, 1 plane, 24 bits
            0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, // no compression, 4 bytes of pixels
            (byte) 0xDE, (byte) 0xB8, (byte) 0x8F, 0 }; // blue, green, red, row padding

    /** A passport account: its phone, BDUSS and uid. */
    static final class Account {
        final String phone;
        final String bduss = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        final String uid;

        Account(String phone, String uid) {
            this.phone = phone;
            this.uid = uid;
        }
    }

    private final Map<String, Account> phones = new HashMap<String, Account>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Account> smsLogins = new HashMap<String, Account>();
    private final Set<String> captchaKeys = new HashSet<String>();
    private final Random random = new Random();

    public PassportStandIn() {
    }

    /** The phone of the account a BDUSS was issued to; null for an unknown BDUSS. */
    synchronized String phoneOf(String bduss) {
        for (Account known : phones.values()) {
            if (known.bduss.equals(bduss)) {
                return known.phone;
            }
        }
        return null;
    }

    /** An SMS from a phone reaches the passport's number, as the carrier would hand it on; an unknown phone gets an account. */
    synchronized void receiveSms(String phone, String text) {
        if (!phones.containsKey(phone)) {
            phones.put(phone, new Account(phone, String.valueOf(100000 + phones.size())));
        }
        smsLogins.put(text, phones.get(phone));
    }

    synchronized String handle(String path, JSONObject body) throws Exception {
        StandInServer.record(HOST, path, body);
        String phone = body.optString("phone");
        Account account = phones.get(phone);
        switch (path) {
        case "/sapi/getRegCode":
            if (phone.isEmpty()) {
                return answer(BAD_REQUEST, "phone number is empty").toString();
            }
            if (account != null) {
                return answer(PHONE_EXISTS, "phone number already registered").toString();
            }
            sendSms(path, phone);
            return answer(0, "ok").toString();
        case "/sapi/phoneReg":
            if (account != null) {
                return answer(PHONE_EXISTS, "phone number already registered").toString();
            }
            if (!body.optBoolean("noPwd")) {
                return answer(BAD_REQUEST, "a password is needed").toString();
            }
            if (!checkSms(phone, body.optString("regCode"))) {
                return answer(WRONG_SMS_CODE, "wrong verification code").toString();
            }
            account = new Account(phone, String.valueOf(100000 + phones.size()));
            phones.put(phone, account);
            return login(account).toString();
        case "/sapi/getDynamicPwd":
            return dynamicPwd(path, phone, account, body).toString();
        case "/sapi/dynamicPwdLogin":
            if (account == null) {
                return answer(NOT_REGISTERED, "phone number not registered").toString();
            }
            if (!checkSms(phone, body.optString("smsCode"))) {
                return answer(WRONG_SMS_CODE, "wrong SMS password").toString();
            }
            return login(account).toString();
        case "/sapi/getCaptcha":
            captchaKeys.remove(body.optString("captchaKey"));
            return answer(0, "ok").put("captchaKey", newCaptchaKey())
                    .put("captchaImage", Base64.getEncoder().encodeToString(CAPTCHA_IMAGE)).toString();
        case "/sapi/getUserInfo":
            for (Account known : phones.values()) {
                if (known.bduss.equals(body.optString("bduss"))) {
                    String mobile = known.phone.length() > 7 ? known.phone.substring(0, 3) + "****"
                            + known.phone.substring(known.phone.length() - 4) : "****";
                    return answer(0, "ok").put("uid", known.uid).put("secureMobile", mobile).toString();
                }
            }
            return answer(BDUSS_EXPIRED, "login expired, please log in again").toString();
        case "/sapi/smsLoginStatus":
            Account sender = smsLogins.get(body.optString("sms"));
            return sender == null ? answer(SMS_NOT_IN, "the SMS is not in yet").toString() : login(sender).toString();
        default:
            return answer(UNKNOWN_OPERATION, "no stand-in for " + path).toString();
        }
    }

    /** A captcha is asked for when a code sent before is still unused; a given captcha must name an issued key. */
    private JSONObject dynamicPwd(String path, String phone, Account account, JSONObject body) throws Exception {
        if (account == null) {
            return answer(NOT_REGISTERED, "phone number not registered");
        }
        if (!body.optString("captcha").isEmpty()) {
            if (!captchaKeys.remove(body.optString("captchaKey"))) {
                return answer(WRONG_CAPTCHA, "wrong captcha, please enter the new one");
            }
        } else if (smsCodes.containsKey(phone)) {
            return answer(CAPTCHA_REQUIRED, "please enter the captcha").put("captchaKey", newCaptchaKey());
        }
        sendSms(path, phone);
        return answer(0, "ok");
    }

    private void sendSms(String path, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        StandInServer.record(HOST, path, "sms " + phone + " " + code);
    }

    /** Whether the code is the one sent to the phone; a matching code is used up. */
    private boolean checkSms(String phone, String code) {
        boolean match = !code.isEmpty() && code.equals(smsCodes.get(phone));
        if (match) {
            smsCodes.remove(phone);
        }
        return match;
    }

    private String newCaptchaKey() {
        String key = UUID.randomUUID().toString().replace("-", "");
        captchaKeys.add(key);
        return key;
    }

    private static JSONObject login(Account account) throws Exception {
        return answer(0, "ok").put("bduss", account.bduss).put("uid", account.uid);
    }

    private static JSONObject answer(int code, String msg) throws Exception {
        return new JSONObject().put("resultCode", code).put("resultMsg", msg);
    }
}
