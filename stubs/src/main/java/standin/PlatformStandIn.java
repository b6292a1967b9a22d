package standin;

import com.baidu.bdgame.sdk.account.AesCipher;
import com.baidu.bdgame.sdk.core.SignUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import org.json.JSONArray;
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
    static final int LOGIN_REFUSED = 1010;
    static final int WRONG_CODE = 1011;
    static final int ORDER_NOT_FOUND = 1020;
    static final int CARD_REFUSED = 1030;

    /**
     * An account of the platform: a login name and type, the tokens it is known by, its password (set
     * at its first password login), the phone bound to it and the ID card given for its real name.
     */
    static final class Account {
        final String userName;
        final int type;
        final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        final String accountId = "a" + uid;
        final String sign = UUID.randomUUID().toString().replace("-", "");
        boolean guest;
        String accessToken;
        long balanceCents = 1250;
        String payPassword;
        String realName;
        String idCard;
        String password;
        String phone;
        final List<JSONObject> cards = new CopyOnWriteArrayList<JSONObject>();

        Account(String userName, int type) {
            this.userName = userName;
            this.type = type;
        }
    }

    /**
     * An order of the platform: its serials, price and status (0 submitted, 1 paid, 2 failed); one
     * the app placed also has its account, product, channel (PayID) and time.
     */
    static final class Order {
        final String cashOrderSerial;
        final String cooperatorOrderSerial;
        final long cents;
        volatile int status;
        Account account;
        String itemName = "";
        String payId = "";
        String time = "";

        Order(String cashOrderSerial, String cooperatorOrderSerial, long cents) {
            this.cashOrderSerial = cashOrderSerial;
            this.cooperatorOrderSerial = cooperatorOrderSerial;
            this.cents = cents;
        }
    }

    private final KeyPair keys;
    private final Map<String, byte[]> sessions = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<String, Account>();
    final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    /** The names whose next password login is answered with the offer to upgrade (code command*1000+101). */
    final Set<String> upgradeAsks = ConcurrentHashMap.newKeySet();
    private final AtomicInteger serials = new AtomicInteger(1000);
    /** The codes sent, by the phone or mailbox they were sent to. */
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final Random random = new Random();
    /** The real-name switches the next basic config (command 23) carries, when a test asked for them. */
    volatile Map<String, String> realNameAsk;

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
        case 2:
            return bdussLogin(body).toString();
        case 7:
            return body.optString("ThirdPlatformType").isEmpty() ? answer(LOGIN_REFUSED, "no platform type").toString()
                    : answer(0, "ok").put("LoginUrl", "http://passport.example/oauth")
                            .put("CallbackUrl", "http://passport.example/oauth/done").toString();
        case 10:
        case 11:
        case 16:
        case 17:
            return codeCommand(cmd, body).toString();
        case 13:
            return changePassword(body).toString();
        case 19:
        case 54:
            return tokenCommand(body, answer(0, "ok")).toString();
        case 12:
            return tokenCommand(body, answer(0, "ok").put("SMSNumber", "10690000").put("SMSContent", "BIND "
                    + body.optString("AccessToken"))).toString();
        case 52:
        case 53:
            return realName(cmd, body).toString();
        case 20:
            Account guest = new Account("guest", 0);
            guest.guest = true;
            accounts.put("guest:" + guest.uid, guest);
            return login(guest).toString();
        case 22:
        case 39:
            return bindAccount(body).toString();
        case 33:
        case 35:
        case 50:
            return bdussTokenLogin(body).toString();
        case 37:
            return keyLogin(body.optString("ThirdPlatformType") + ":" + body.optString("OAuthParams"),
                    body.optString("OAuthParams"), 2).toString();
        case 49:
            return passwordLogin(body, 1, cmd).toString();
        case 51:
            return keyLogin("token:" + body.optString("Bridetra_AccessToken"), body.optString("Bridetra_AccessToken"), 1)
                    .toString();
        case 9:
            accessTokens.remove(body.optString("AccessToken"));
            return answer(0, "ok").toString();
        case 15:
            return (accessTokens.containsKey(body.optString("AccessToken")) ? answer(0, "ok")
                    : answer(INVALID_TOKEN, "access token invalid")).toString();
        case 23:
            Map<String, String> asked = realNameAsk == null ? Map.of() : realNameAsk;
            realNameAsk = null;
            JSONObject config = config();
            for (String name : asked.keySet()) {
                config.put(name, asked.get(name));
            }
            return config.toString();
        case 31:
        case 46:
            return tokenLogin(body).toString();
        case 32:
            return passwordLogin(body, 2, cmd).toString();
        case 34:
            return passwordLogin(body, 1, cmd).toString();
        case 40:
            return answer(0, "ok").toString();
        case 304:
        case 305:
            return orderStatus(body, cmd == 304 ? "CashOrderSerial" : "CooperatorOrderSerial").toString();
        default:
            return pay(cmd, body).toString();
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

    /**
     * A non-empty account and password log in: an account met for the first time is opened with that
     * password, which is kept; a later login must give the account's password.
     */
    private JSONObject passwordLogin(JSONObject body, int type, int cmd) throws Exception {
        String userName = body.optString("UserName");
        String password = body.optString("Password");
        if (userName.isEmpty() || password.isEmpty()) {
            return answer(LOGIN_REFUSED, "account and password must not be empty");
        }
        Account account = accounts.computeIfAbsent(type + ":" + userName, key -> new Account(userName, type));
        if (account.password == null) {
            account.password = password;
        }
        if (!account.password.equals(password)) {
            return answer(LOGIN_REFUSED, "wrong password");
        }
        if (upgradeAsks.remove(userName)) {
            return login(account).put("ResultCode", cmd * 1000 + 101).put("ResultDesc", "upgrade offered")
                    .put("AlertMessageTitle", "Upgrade your account").put("AlertMessageBody", "Upgrade " + userName + "?");
        }
        return login(account);
    }

    /** A password change (13): the old password must be the account's, and the new one is kept. */
    private JSONObject changePassword(JSONObject body) throws Exception {
        JSONObject refused = tokenCommand(body, null);
        if (refused != null) {
            return refused;
        }
        Account account = accessTokens.get(body.optString("AccessToken"));
        if (!body.optString("OldPassword").equals(account.password)) {
            return answer(LOGIN_REFUSED, "wrong password");
        }
        account.password = body.optString("NewPassword");
        return answer(0, "ok");
    }

    /** An account command: answered when the access token is a logged-in account's and no field is empty. */
    private JSONObject tokenCommand(JSONObject body, JSONObject answer) throws Exception {
        if (!accessTokens.containsKey(body.optString("AccessToken"))) {
            return answer(INVALID_TOKEN, "access token invalid");
        }
        for (Iterator<String> keys = body.keys(); keys.hasNext();) {
            String key = keys.next();
            if (body.optString(key).isEmpty()) {
                return answer(LOGIN_REFUSED, key + " must not be empty");
            }
        }
        return answer;
    }

    /**
     * A code sent by SMS to a phone (10) or to the account's mailbox (16), recorded as "sms|mail
     * &lt;address&gt; &lt;code&gt;" for a test to read, and the check of it (11 binds the phone, which
     * the account keeps; 17).
     */
    private JSONObject codeCommand(int cmd, JSONObject body) throws Exception {
        JSONObject refused = tokenCommand(body, null);
        if (refused != null) {
            return refused;
        }
        String address = cmd < 16 ? body.optString("PhoneNo")
                : accessTokens.get(body.optString("AccessToken")).userName + "@mail.example";
        if (cmd == 10 || cmd == 16) {
            codes.put(address, String.format("%06d", random.nextInt(1000000)));
            StandInServer.record("sdkapi.example", String.valueOf(cmd), (cmd == 10 ? "sms " : "mail ") + address + " "
                    + codes.get(address));
            return answer(0, "ok").put("SecurityInfo", address);
        }
        if (!body.optString(cmd == 11 ? "PhoneCode" : "SecurityCode").equals(codes.get(address))) {
            return answer(WRONG_CODE, "wrong verification code");
        }
        if (cmd == 11) {
            accessTokens.get(body.optString("AccessToken")).phone = address;
        }
        return answer(0, "ok");
    }

    /**
     * The real-name check of the access token's user (52), or a real name and ID card given for it (53),
     * which are kept: a user is authenticated once a name was given. The details then carry the age
     * from the ID card's birth date: AgeStatus "1" for a minor, "0" for an adult, and AgeGroup 0 under
     * 8, 1 from 8 to 15, 2 for 16 and 17, 3 for adults. An ID card without a birth date is refused.
     */
    private JSONObject realName(int cmd, JSONObject body) throws Exception {
        JSONObject answer = tokenCommand(body, answer(0, "ok").put("BaiduOauthID", "o1"));
        if (answer.getInt("ResultCode") != 0) {
            return answer;
        }
        Account account = accessTokens.get(body.optString("AccessToken"));
        if (cmd == 53) {
            try {
                age(body.getString("IdCard"));
            } catch (RuntimeException e) {
                return answer(LOGIN_REFUSED, "ID card has no birth date");
            }
            account.realName = body.getString("RealName");
            account.idCard = body.getString("IdCard");
            answer.put("RealName", account.realName).put("IdCard", account.idCard);
        }
        String status = account.realName == null ? "0" : "1";
        JSONObject details = new JSONObject().put("Status", status);
        if (account.idCard != null) {
            int age = age(account.idCard);
            details.put("AgeStatus", age < 18 ? "1" : "0")
                    .put("AgeGroup", String.valueOf(age < 8 ? 0 : age < 16 ? 1 : age < 18 ? 2 : 3));
        }
        return answer.put("IsRealNameAuth", status).put("AuthInfo", details.toString());
    }

    /**
     * The age of an ID card's holder: the birth date is yyyyMMdd from its 7th character, or yyMMdd in
     * the 1900s in a 15-digit card.
     */
    private static int age(String idCard) {
        String birth = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
        return Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
    }

    /** A login by a credential other than a password: any non-empty one opens or finds its account. */
    private JSONObject keyLogin(String key, String credential, int type) throws Exception {
        if (credential.isEmpty()) {
            return answer(LOGIN_REFUSED, "credential must not be empty");
        }
        return login(accounts.computeIfAbsent(type + ":" + key, k -> new Account(credential, type)));
    }

    /**
     * Binds an account name to the user of the access token (a guest becomes a member) with the code
     * sent to that name (command 10), and logs it in with a tip; a phone bound so is the account's.
     */
    private JSONObject bindAccount(JSONObject body) throws Exception {
        JSONObject refused = tokenCommand(body, null);
        if (refused != null) {
            return refused;
        }
        String name = body.optString("BindUserName");
        if (!body.optString("BindCode").equals(codes.get(name))) {
            return answer(WRONG_CODE, "wrong verification code");
        }
        Account account = accessTokens.get(body.optString("AccessToken"));
        account.guest = false;
        if (name.matches("1\\d{10}")) {
            account.phone = name;
        }
        return login(account).put("UserName", name).put("DisplayName", name).put("AlertMessageTitle", "Account bound")
                .put("AlertMessageBody", name + " is bound to your account: log in with it and its password");
    }

    /**
     * An upgrade: a login by a BDUSS the passport issued, with the access token of a logged-in account,
     * gives the passport user's account; with no BDUSS, the token's account becomes a type 0 account.
     */
    private JSONObject bdussTokenLogin(JSONObject body) throws Exception {
        Account account = accessTokens.get(body.optString("AccessToken"));
        if (account == null) {
            return answer(INVALID_TOKEN, "access token invalid");
        }
        JSONObject upgraded = body.optString("BDUSS").isEmpty()
                ? login(accounts.computeIfAbsent("0:" + account.userName, key -> new Account(account.userName, 0)))
                : bdussLogin(body);
        return upgraded.put("AccountIDType", 0).put("AlertMessageTitle", "Account upgraded")
                .put("AlertMessageBody", account.userName + " is now a platform account");
    }

    /** A login by a BDUSS the passport issued: the platform's type 0 account of that passport user. */
    private JSONObject bdussLogin(JSONObject body) throws Exception {
        String phone = StandInServer.passport.phoneOf(body.optString("BDUSS"));
        if (phone == null) {
            return answer(INVALID_TOKEN, "passport session unknown");
        }
        return login(accounts.computeIfAbsent("0:" + phone, key -> new Account(phone, 0)));
    }

    /** A login again by an access token, or by an account id and its auto-login sign. */
    private JSONObject tokenLogin(JSONObject body) throws Exception {
        Account account = accessTokens.get(body.optString("AccessToken"));
        for (Account known : accounts.values()) {
            if (known.accountId.equals(body.optString("AccountIDValue")) && known.sign.equals(body.optString("AutoLoginSign"))) {
                account = known;
            }
        }
        return account == null ? answer(INVALID_TOKEN, "access token invalid") : login(account);
    }

    /** A new access token for the account, with the fields a login's parser needs. */
    private JSONObject login(Account account) throws Exception {
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(account.accessToken, account);
        return answer(0, "ok").put("Uid", account.uid).put("UserName", account.userName)
                .put("DisplayName", account.userName).put("HasPhoneNum", account.phone == null ? "0" : "1")
                .put("AccessToken", account.accessToken)
                .put("Baidu_AccessToken", "b" + account.accessToken).put("IsGuest", account.guest ? "1" : "0")
                .put("BaiduOauthID", "o" + account.uid).put("AccountID", account.accountId)
                .put("AutoLoginSign", account.sign).put("HasEmail_91", "0");
    }

    private JSONObject orderStatus(JSONObject body, String key) throws Exception {
        if (!accessTokens.containsKey(body.optString("AccessToken"))) {
            return answer(INVALID_TOKEN, "access token invalid");
        }
        for (Order order : orders.values()) {
            if (body.optString(key).equals(key.equals("CashOrderSerial") ? order.cashOrderSerial : order.cooperatorOrderSerial)) {
                return answer(0, "ok").put("CashOrderSerial", order.cashOrderSerial)
                        .put("CooperatorOrderSerial", order.cooperatorOrderSerial)
                        .put("OrderMoney", String.format("%d.%02d", order.cents / 100, order.cents % 100))
                        .put("OrderStatus", String.valueOf(order.status))
                        .put("StatusMsg", order.status == 1 ? "paid" : order.status == 2 ? "failed" : "unpaid");
            }
        }
        return answer(ORDER_NOT_FOUND, "no such order");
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

    /** The pay methods offered, with a channel each, in the PaymentChannel format (amounts in yuan). */
    private static final String CHANNELS = "["
            + "{ID:'BaiduPay',Name:'Wallet',Channel:[{ID:'BaiduPay',Name:'Wallet',PayID:'11',PayType:'9',"
            + "AmountLimit:'0.01,50000',HintText:'Pay in the wallet'}]},"
            + "{ID:'AliPay',Name:'Alipay',Channel:[{ID:'AliKuai',Name:'Alipay',PayID:'12',PayType:'7',"
            + "AmountLimit:'1,',HintText:'Pay on the web'}]},"
            + "{ID:'BaiduBeanPay',Name:'Beans',Channel:[{ID:'BaiduBean',Name:'Beans',PayID:'13',PayType:'1',"
            + "HintText:'Pay from the balance'}]},"
            + "{ID:'RechargeCardPay',Name:'Phone card',Channel:[{ID:'RechargeCard',Name:'Phone card',PayID:'14',"
            + "PayType:'2',BankID:'PHONE',AmountList:'10,20,50,100',CardNoLengthLimit:'17',CardPswLengthLimit:'18'}]},"
            + "{ID:'GameCardPay',Name:'Game card',Channel:[{ID:'GameCard',Name:'Game card',PayID:'15',PayType:'3',"
            + "BankID:'GAME',AmountList:'5,10,30',Ratio:'0.8',CardNoLengthLimit:'16',CardPswLengthLimit:'16'}]},"
            + "{ID:'QuickPay',Name:'Bank card',Channel:[{ID:'CreditCard',Name:'Bank card',PayID:'16',PayType:'8',"
            + "CardNoLengthLimit:'16,19',CardValidLengthLimit:'4',CardChecksumLengthLimit:'3'}]},"
            + "{ID:'BankCardPay',Name:'Online banking',Channel:[{ID:'BankCard',Name:'Online banking',PayID:'17',"
            + "PayType:'6'}]}]";

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String now(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    /**
     * The pay commands. Billing answers unpaid: each order placed is created and stays unpaid (only a
     * test's own call, StandInServer.markPaid, pays one); a balance is never charged.
     */
    private JSONObject pay(int cmd, JSONObject body) throws Exception {
        switch (cmd) {
        case 300:
            return answer(0, "ok").put("PaymentChannel", new JSONArray(CHANNELS));
        case 371:
            return answer(0, "ok").put("AnnounceList", new JSONArray().put(new JSONObject().put("AnnounceId", "1")
                    .put("Content", "Payments to the stand-in are never charged").put("LinkUrl", "")
                    .put("BeginTime", now(-1)).put("EndTime", now(365))));
        default:
            if (cmd < 301 || cmd > 383) {
                return answer(UNKNOWN_COMMAND, "no stand-in for command " + cmd);
            }
            Account account = accessTokens.get(body.optString("AccessToken"));
            return account == null ? answer(INVALID_TOKEN, "access token invalid") : pay(cmd, account, body);
        }
    }

    private JSONObject pay(int cmd, Account account, JSONObject body) throws Exception {
        switch (cmd) {
        case 301:
            return answer(0, "ok").put("AccountMoney", yuan(account.balanceCents))
                    .put("VouchersList", new JSONArray().put(new JSONObject().put("VouchersMoney", 5)
                            .put("ExpireTime", now(30)).put("ActionInfo", "voucher-5").put("VoucherType", 1)))
                    .put("VoucherIsSupFloat", 1).put("PayPasswordSet", account.payPassword == null ? "0" : "2");
        case 302:
        case 303:
            return orderList(account, cmd == 302, body);
        case 306:
        case 307:
            account.payPassword = body.optString("PayPassword");
            return answer(0, "ok");
        case 308:
            return answer(0, "ok").put("ActionType", "0").put("ActionInfo", "").put("ActivityList", new JSONArray()
                    .put(new JSONObject().put("ActivityName", "Beans for each payment this week")
                            .put("ActivityUrl", "http://pay.example/activity/1")));
        case 368:
            if (!body.has("CooperatorOrderSerial")) {
                account.payPassword = body.optString("PayPassword");
                return answer(0, "ok");
            }
            if (account.payPassword != null && !account.payPassword.equals(body.optString("PayPassword"))) {
                return answer(CARD_REFUSED, "pay password wrong");
            }
            return place(account, body).put("AccountMoney", yuan(account.balanceCents));
        case 350:
        case 365:
        case 366:
            return place(account, body).put("AccountMoney", yuan(account.balanceCents));
        case 351:
        case 352:
        case 367: {
            JSONObject placed = place(account, body);
            return placed.put("Parameter", "order_no=" + placed.getString("CashOrderSerial") + "&total_amount="
                    + body.optString("TotalAmount") + "&goods_name=" + URLEncoder.encode(body.optString("MerchandiseName"), "UTF-8"));
        }
        case 354:
        case 355: {
            JSONObject placed = place(account, body);
            return placed.put("JumpURL", "http://pay.example/cashier?order_no=" + placed.getString("CashOrderSerial"));
        }
        case 357:
        case 378:
            return answer(0, "ok").put("CardList", new JSONArray(account.cards));
        case 358:
        case 379: {
            String cardNo = body.optString("CardNo");
            account.cards.add(new JSONObject().put("BindId", "K" + serials.incrementAndGet())
                    .put("CardLast", cardNo.substring(Math.max(0, cardNo.length() - 4))).put("CardName", "Bank card"));
            return place(account, body).put("SmsConfirm", "1").put("BankOrderSerial", "B" + serials.incrementAndGet());
        }
        case 359:
        case 380:
            for (JSONObject card : account.cards) {
                if (card.getString("BindId").equals(body.optString("BindId"))) {
                    return place(account, body).put("SmsConfirm", "1").put("BankOrderSerial", "B" + serials.incrementAndGet());
                }
            }
            return answer(CARD_REFUSED, "no such card");
        case 360:
        case 381:
            return body.optString("ValidateCode").isEmpty() ? answer(CARD_REFUSED, "code missing") : answer(0, "ok");
        case 361:
        case 362:
        case 369:
            return place(account, body);
        case 363:
        case 382:
            return answer(0, "ok");
        case 364:
        case 383:
            for (JSONObject card : account.cards) {
                if (card.getString("BindId").equals(body.optString("BindId"))) {
                    account.cards.remove(card);
                }
            }
            return answer(0, "ok");
        default:
            return answer(UNKNOWN_COMMAND, "no stand-in for command " + cmd);
        }
    }

    /** Creates the order of the request, unpaid, and answers its cash serial. */
    private JSONObject place(Account account, JSONObject body) throws Exception {
        Order order = new Order("C" + serials.incrementAndGet(), body.optString("CooperatorOrderSerial"),
                Long.parseLong(body.optString("TotalAmount", "0")));
        order.account = account;
        order.itemName = body.optString("MerchandiseName");
        order.payId = body.optString("PayID");
        order.time = now(0);
        orders.put(order.cashOrderSerial, order);
        return answer(0, "ok").put("CashOrderSerial", order.cashOrderSerial);
    }

    /** The name of the pay channel with this PayID; an order placed without one is a merged payment. */
    private static String channelName(String payId) throws Exception {
        JSONArray methods = new JSONArray(CHANNELS);
        for (int i = 0; i < methods.length(); i++) {
            JSONObject channel = methods.getJSONObject(i).getJSONArray("Channel").getJSONObject(0);
            if (channel.getString("PayID").equals(payId)) {
                return channel.getString("Name");
            }
        }
        return payId.isEmpty() ? "Merged payment" : payId;
    }

    /**
     * The account's orders, newest first, as bean orders (302) or as the consume history (303): the
     * page PageIndex (from 1; below 1 is the first) of PageSize orders, and the count of pages.
     */
    private JSONObject orderList(Account account, boolean beans, JSONObject body) throws Exception {
        List<Order> own = new ArrayList<Order>();
        for (Order order : orders.values()) {
            if (order.account == account) {
                own.add(order);
            }
        }
        own.sort(Comparator.comparingInt((Order order) -> -Integer.parseInt(order.cashOrderSerial.substring(1))));
        int size = Math.max(1, body.optInt("PageSize", 20));
        int from = (Math.max(1, body.optInt("PageIndex", 1)) - 1) * size;
        JSONArray list = new JSONArray();
        for (Order order : own.subList(Math.min(from, own.size()), Math.min(from + size, own.size()))) {
            String state = order.status == 1 ? "paid" : order.status == 2 ? "failed" : "unpaid";
            String channel = channelName(order.payId);
            list.put(beans ? new JSONObject().put("OrderType", 1).put("OrderSerial", order.cashOrderSerial)
                    .put("Amount", yuan(order.cents)).put("StartDateTime", order.time).put("Channel", channel)
                    .put("ItemName", order.itemName)
                    : new JSONObject().put("AppName", "wqds").put("OrderType", "1")
                    .put("CashOrderSerial", order.cashOrderSerial).put("ItemName", order.itemName)
                    .put("Amount", yuan(order.cents)).put("StartDateTime", order.time)
                    .put("OrderStatus", String.valueOf(order.status)).put("StateMsg", state).put("PayName", channel));
        }
        return answer(0, "ok").put("TotalPage", (own.size() + size - 1) / size).put("OrderList", list);
    }
}
