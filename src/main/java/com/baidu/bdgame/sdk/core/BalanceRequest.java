/*
 * Requests the account balance and builds one of three result shapes from the reply. Each factory
 * makes an anonymous subclass that overrides applyBalanceOptions, then sets command, HTTP method
 * 2, the token and balanceType on it, so the parsed Balance always carries the same type the
 * request sent. buildParams sends the token and type. parseResponse validates AccountMoney and any
 * vouchers, turns the amount into a cent value plus a scale, then wraps the Balance according to
 * balanceType.
 */
package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One balance command in three variants. balanceType decides the result type: 0 gives a
 * RequestHolder, 2 a PayParams, and 1 the plain Balance, which is why the result is typed Object.
 */
public class BalanceRequest extends BaseRequest<Object> {
    /**
     * All three variants share this command, so the server tells them apart only by the
     * BalanceType parameter.
     */
    private static final short BALANCE_CMD = 0x12D;

    /**
     * Each value is used twice: in Balance.setType through the factory override, and as text in
     * BalanceType. Both uses must stay in step.
     */
    private static final int TYPE_PASSWORD_CHECK = 0;
    private static final int TYPE_PLAIN = 1;
    private static final int TYPE_FLAG_CHECK = 2;

    private String accessToken;

    /**
     * Set only by the factories and read by parseResponse to pick the result shape. Any value
     * other than 0 or 2 falls through to the plain Balance branch.
     */
    private int balanceType;

    /**
     * Private, so every instance comes from a factory that also supplies the applyBalanceOptions
     * override.
     */
    private BalanceRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
    }

    /**
     * Hook that each factory overrides to set ratio and type on the parsed Balance. The base
     * version changes nothing.
     */
    protected void applyBalanceOptions(Balance balance) {

    }

    public static BalanceRequest createPasswordBalance(Context context, String accessToken) {

        // The anonymous subclass ties ratio 1.0 and type 0 to this variant without a separate
        // class.
        BalanceRequest req = new BalanceRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance()) {
            @Override
            protected void applyBalanceOptions(Balance balance) {
                balance.setRatio(1.0f);
                balance.setType(TYPE_PASSWORD_CHECK);
            }
        };
        req.setCommand(BALANCE_CMD);
        req.setHttpMethod(2);
        req.accessToken = accessToken;
        req.balanceType = TYPE_PASSWORD_CHECK;
        return req;
    }

    public static BalanceRequest createFlagBalance(Context context, String accessToken) {
        // Same shape as the password factory. Only the type differs, here 2.
        BalanceRequest req = new BalanceRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance()) {
            @Override
            protected void applyBalanceOptions(Balance balance) {
                balance.setRatio(1.0f);
                balance.setType(TYPE_FLAG_CHECK);
            }
        };
        req.setCommand(BALANCE_CMD);
        req.setHttpMethod(2);
        req.accessToken = accessToken;
        req.balanceType = TYPE_FLAG_CHECK;
        return req;
    }

    public static BalanceRequest createPlainBalance(Context context, String accessToken) {
        // Same shape again, with type 1.
        BalanceRequest req = new BalanceRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance()) {
            @Override
            protected void applyBalanceOptions(Balance balance) {
                balance.setRatio(1.0f);
                balance.setType(TYPE_PLAIN);
            }
        };
        req.setCommand(BALANCE_CMD);
        req.setHttpMethod(2);
        req.accessToken = accessToken;
        req.balanceType = TYPE_PLAIN;
        return req;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int statusCode, Pair<String, Object> codeResult,
            JSONObject json) {
        // A non-zero status is accepted with no result, before any field is read.
        if (statusCode != 0) {
            return true;
        }
        String accountMoney = JsonUtils.getString(json, "AccountMoney");
        if (TextUtils.isEmpty(accountMoney)) {
            codeResult.first = missingFieldMsg("AccountMoney");
            return false;
        }
        // Trimmed so padded text such as " 12.30 " still parses in the amount step below.
        accountMoney = accountMoney.trim();
        Balance balance = new Balance();
        JSONArray vouchersArray = JsonUtils.getJSONArray(json, "VouchersList");
        // Vouchers are set only when the list is non-empty. Unlike the activity list, a non-object
        // entry fails the whole response, as does a missing money, expiry or action field.
        if (vouchersArray != null && vouchersArray.length() > 0) {
            List<PaymentDetail> details = new ArrayList<PaymentDetail>();
            balance.setVouchers(details);
            // Vouchers keep the server's order. The list is already attached to the Balance, so
            // each entry added here shows up in it.
            for (int i = 0; i < vouchersArray.length(); i++) {
                JSONObject item = vouchersArray.optJSONObject(i);
                if (item == null) {
                    codeResult.first = missingFieldMsg("VouchersList");
                    return false;
                }
                Number money = JsonUtils.getNumber(item, "VouchersMoney");
                if (money == null) {
                    codeResult.first = missingFieldMsg("VouchersMoney");
                    return false;
                }
                String expire = JsonUtils.getString(item, "ExpireTime");
                if (TextUtils.isEmpty(expire)) {
                    codeResult.first = missingFieldMsg("ExpireTime");
                    return false;
                }
                String action = JsonUtils.getString(item, "ActionInfo");
                if (TextUtils.isEmpty(action)) {
                    codeResult.first = missingFieldMsg("ActionInfo");
                    return false;
                }
                PaymentDetail detail = new PaymentDetail();
                // The money is read as a number and stored as a double, and ExpireTime goes into
                // the description field.
                detail.setAmount(money.doubleValue());
                detail.setDescription(expire);
                detail.setChannel(ActionInfo.fromString(action));
                details.add(detail);
            }
        }
        // Runs after the vouchers pass but before the amount is parsed, so a later AccountMoney
        // failure still discards this Balance with the response.
        applyBalanceOptions(balance);
        try {
            // scale is the divisor that turns amountCent back into whole units. Examples: 1230
            // cents becomes 123 with scale 10; 1200 becomes 12 with scale 1; 1205 and 0 keep scale
            // 100.
            int scale = 100;
            double amount = Double.parseDouble(accountMoney);
            long amountCent = AmountConverter.toCents(amount);
            // strip trailing zeros of the cent amount, at most down to a scale of 1
            while (amountCent != 0 && amountCent % 10 == 0) {
                // Example: 1000 cents becomes 100 at scale 10, then 10 at scale 1, where the loop
                // stops. That leaves 10 with scale 1 even though a trailing zero remains.
                amountCent = amountCent / 10;
                scale /= 10;
                if (scale == 1) {
                    break;
                }
            }
            balance.setAmountCent(amountCent);
            balance.setScale(scale);
        } catch (Exception e) {
            // This covers non-numeric AccountMoney from parseDouble and any exception thrown
            // inside AmountConverter.toCents.
            codeResult.first = invalidFieldMsg("AccountMoney");
            return false;
        }

        // A missing PayPasswordSet makes parseInt throw, so it is reported as invalid rather than
        // missing.
        String fieldName = "PayPasswordSet";
        // The password variant accepts 0, 1 and 2 and stores them as holder states.
        if (balanceType == TYPE_PASSWORD_CHECK) {
            RequestHolder holder = new RequestHolder();
            holder.setBalance(balance);
            String isPassSet = JsonUtils.getString(json, fieldName);
            try {
                int val = Integer.parseInt(isPassSet);
                if (val == 0) {
                    // The three accepted values map one-to-one onto holder states. Anything else,
                    // such as 3 or -1, fails the response.
                    holder.setState(0);
                } else if (val == 1) {
                    holder.setState(1);
                } else if (val == 2) {
                    holder.setState(2);
                } else {
                    codeResult.first = invalidFieldMsg(fieldName);
                    return false;
                }
            } catch (Exception e) {
                codeResult.first = invalidFieldMsg(fieldName);
                return false;
            }
            codeResult.second = holder;
        } else if (balanceType == TYPE_FLAG_CHECK) {
            PayParams payParams = new PayParams();
            payParams.setAmount(balance);
            String isPassSet = JsonUtils.getString(json, fieldName);
            try {
                int val = Integer.parseInt(isPassSet);
                if (val == 0) {
                    // This variant accepts only 0 (disabled) and 2 (enabled). The value 1, which
                    // the password variant allows, fails here.
                    payParams.setEnabled(false);
                } else if (val == 2) {
                    payParams.setEnabled(true);
                } else {
                    codeResult.first = invalidFieldMsg(fieldName);
                    return false;
                }
            } catch (Exception e) {
                codeResult.first = invalidFieldMsg(fieldName);
                return false;
            }
            codeResult.second = payParams;
        } else {
            // The plain variant returns the Balance itself and never reads PayPasswordSet.
            codeResult.second = balance;
        }
        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null token is left out of the
        // body instead of being sent as null.
        json.put("AccessToken", accessToken);
        // Sent as the text "0", "1" or "2", matching the factory used.
        json.put("BalanceType", String.valueOf(balanceType));
        return json;
    }

}
