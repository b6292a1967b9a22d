/*
 * Queries an account's balance under protocol 301 in one of three modes and turns the reply into a
 * typed result. Each static factory builds an anonymous subclass whose configureBalance fixes
 * ratio 1.0 and the Balance type, and stores the access token and balanceType that buildParams
 * sends. parseResponse validates AccountMoney and the optional voucher list and fills a Balance.
 * It then wraps that Balance by balanceType: a RequestHolder with a password state for original, a
 * PayParams with an enabled flag for balance, or the bare Balance for vouchers. getUrl prefers the
 * backup server constant when it is non-empty.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.ActionInfo;
import com.baidu.bdgame.sdk.core.AmountConverter;
import com.baidu.bdgame.sdk.core.Balance;
import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.JsonUtil;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayParams;
import com.baidu.bdgame.sdk.core.PaymentDetail;
import com.baidu.bdgame.sdk.core.RequestConfig;
import com.baidu.bdgame.sdk.core.RequestHolder;
import com.baidu.bdgame.sdk.core.SdkConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBalanceRequest extends BaseRequest<Object> {

    /**
     * Protocol code shared by all three factories; only balanceType and the configured Balance
     * type differ between them.
     */
    private static final short PROTOCOL_CODE = 301;
    private static final int TYPE_ORIGINAL = 0;
    private static final int TYPE_VOUCHER = 1;
    private static final int TYPE_BALANCE = 2;
    private String accessToken;
    /**
     * One of the TYPE_ constants; it is sent as the BalanceType parameter and also chooses which
     * object parseResponse stores in result.second.
     */
    private int balanceType;

    private AccountBalanceRequest(Context context, String url, RequestConfig sdkCore) {
        super(context, url, sdkCore);
    }

    /**
     * Hook called during parsing before the amount is filled. This version leaves the Balance
     * unchanged. Each factory overrides it to set ratio 1.0 and a type matching its balanceType.
     */
    protected void configureBalance(Balance balanceInfo) {
    }

    /**
     * Original-mode request: result.second becomes a RequestHolder carrying the Balance and the
     * PayPasswordSet state.
     */
    public static AccountBalanceRequest createOriginal(Context context, String accessToken) {

        AccountBalanceRequest request = new AccountBalanceRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance()) {

            @Override
            protected void configureBalance(Balance balanceInfo) {
                balanceInfo.setRatio(1.0F);
                balanceInfo.setType(TYPE_ORIGINAL);
            }

        };
        request.setProtocolCode(PROTOCOL_CODE);
        request.setRequestType(4);
        request.accessToken = accessToken;
        request.balanceType = TYPE_ORIGINAL;
        return request;
    }

    /**
     * Balance-mode request: result.second becomes a PayParams whose enabled flag follows
     * PayPasswordSet.
     */
    public static AccountBalanceRequest createBalance(Context context, String accessToken) {
        AccountBalanceRequest request = new AccountBalanceRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance()) {

            @Override
            protected void configureBalance(Balance balanceInfo) {
                balanceInfo.setRatio(1.0F);
                balanceInfo.setType(TYPE_BALANCE);
            }

        };
        request.setProtocolCode(PROTOCOL_CODE);
        request.setRequestType(4);
        request.accessToken = accessToken;
        request.balanceType = TYPE_BALANCE;
        return request;
    }

    /**
     * Voucher-mode request: result.second is the Balance itself, with no password information.
     */
    public static AccountBalanceRequest createVoucher(Context context, String accessToken) {
        AccountBalanceRequest request = new AccountBalanceRequest(context, SdkConstants.SERVER_URL_BACKUP, RequestConfig.getInstance()) {

            @Override
            protected void configureBalance(Balance balanceInfo) {
                balanceInfo.setRatio(1.0F);
                balanceInfo.setType(TYPE_VOUCHER);
            }

        };
        request.setProtocolCode(PROTOCOL_CODE);
        request.setRequestType(4);
        request.accessToken = accessToken;
        request.balanceType = TYPE_VOUCHER;
        return request;
    }

    @Override
    protected boolean parseResponse(RequestConfig sdkCore, int statusCode, Pair<String, Object> result, JSONObject json) {
        // A non-zero status returns true without touching result, so nothing is parsed for failed
        // calls.
        if (statusCode != 0) {
            return true;
        }
        String balance = JsonUtil.getString(json, "AccountMoney");
        // A missing or empty AccountMoney fails the whole parse; otherwise surrounding whitespace
        // is trimmed before the numeric parse further down.
        if (TextUtils.isEmpty(balance)) {
            result.first = missingFieldError("AccountMoney");
            return false;
        } else {
            balance = balance.trim();
        }
        Balance balanceInfo = new Balance();
        JSONArray voucherArray = JsonUtil.getJSONArray(json, "VouchersList");
        // The voucher list is set on the Balance only when the array has at least one entry; an
        // absent or empty array leaves it unset.
        if (voucherArray != null && voucherArray.length() > 0) {
            List<PaymentDetail> voucherItems = new ArrayList<PaymentDetail>();
            balanceInfo.setVouchers(voucherItems);
            for (int index = 0; index < voucherArray.length(); index++) {
                JSONObject jsonObj = voucherArray.optJSONObject(index);
                // Any entry that is not a JSON object, or lacks VouchersMoney, ExpireTime or
                // ActionInfo, rejects the whole response rather than skipping that entry.
                if (null == jsonObj) {
                    result.first = missingFieldError("VouchersList");
                    return false;
                }
                Number amount = JsonUtil.getNumber(jsonObj, "VouchersMoney");
                if (amount == null) {
                    result.first = missingFieldError("VouchersMoney");
                    return false;
                }

                String expireTime = JsonUtil.getString(jsonObj, "ExpireTime");
                if (TextUtils.isEmpty(expireTime)) {
                    result.first = missingFieldError("ExpireTime");
                    return false;
                }
                String actionInfo = JsonUtil.getString(jsonObj, "ActionInfo");
                if (TextUtils.isEmpty(actionInfo)) {
                    result.first = missingFieldError("ActionInfo");
                    return false;
                }
                // 后台数据类型：1（代金）2（充值代金）
                Number type = JsonUtil.getNumber(jsonObj, "VoucherType");
                // A missing VoucherType or any value other than 1 or 2 leaves the voucher's type
                // null.
                PaymentDetail.Type voucherType = null;
                if (type != null) {
                    int intValue = type.intValue();
                    if (intValue == 1) {
                        // 代金
                        voucherType = PaymentDetail.Type.Original_Voucher;
                    } else if (intValue == 2) {
                        // 充值代金
                        voucherType = PaymentDetail.Type.Balance_Voucher;
                    }
                }
                PaymentDetail voucherItem = new PaymentDetail();
                voucherItem.setAmount(amount.doubleValue());
                // The expiry text is stored as the voucher's description.
                voucherItem.setDescription(expireTime);
                voucherItem.setType(voucherType);
                voucherItem.setChannel(ActionInfo.fromString(actionInfo));
                voucherItems.add(voucherItem);
            }
        }

        // 设置是否支持代金浮层充值
        Number voucherIsSupFloat = JsonUtil.getNumber(json, "VoucherIsSupFloat");
        // Only an explicit 0 marks voucher float recharge as supported; any other number or an
        // absent field gives false.
        if (voucherIsSupFloat != null) {
            if (voucherIsSupFloat.intValue() == 0) {
                balanceInfo.setVoucherSupportFloat(true);
            } else {
                balanceInfo.setVoucherSupportFloat(false);
            }
        } else {
            balanceInfo.setVoucherSupportFloat(false);
        }

        // The hook runs after vouchers and the float flag are set but before the amount, so it
        // sees a Balance without amount or scale.
        this.configureBalance(balanceInfo);
        try {
            // Strips trailing decimal zeros from the converted amount and lowers the scale to
            // match, at most twice because the loop stops once scale reaches 1. A converted 1230
            // becomes 123 with scale 10; 1200 becomes 12 with scale 1; 1000 becomes 10 with scale
            // 1. A zero amount keeps scale 100.
            int scale = 100;
            // A non-numeric AccountMoney throws NumberFormatException here, which the catch
            // reports as an invalid field.
            long amount = AmountConverter.toCents(Double.parseDouble(balance));
            while (amount != 0 && (amount % 10 == 0)) {
                amount = amount / 10;
                scale = scale / 10;
                if (scale == 1) {
                    break;
                }
            }
            balanceInfo.setAmountCent(amount);
            balanceInfo.setScale(scale);
        } catch (Exception e) {
            result.first = invalidFieldError("AccountMoney");
            return false;
        }

        if (this.balanceType == TYPE_ORIGINAL) {
            RequestHolder response = new RequestHolder();
            response.setBalance(balanceInfo);
            // A missing PayPasswordSet makes Integer.parseInt throw, so it is reported as invalid
            // rather than missing.
            String set = JsonUtil.getString(json, "PayPasswordSet");
            try {
                // Values 0, 1 and 2 are copied straight into the holder state; anything else is
                // rejected.
                int payPasswordFlag = Integer.parseInt(set);
                if (payPasswordFlag == 0) {
                    response.setState(0);
                } else if (payPasswordFlag == 1) {
                    response.setState(1);
                } else if (payPasswordFlag == 2) {
                    response.setState(2);
                } else {
                    result.first = invalidFieldError("PayPasswordSet");
                    return false;
                }
            } catch (Exception e) {
                result.first = invalidFieldError("PayPasswordSet");
                return false;
            }
            result.second = response;
        } else if (this.balanceType == TYPE_BALANCE) {
            PayParams flag = new PayParams();
            flag.setAmount(balanceInfo);
            String set = JsonUtil.getString(json, "PayPasswordSet");
            try {
                // Here 0 disables and 2 enables the parameters, while 1 is rejected just like
                // out-of-range values.
                int payPasswordFlag = Integer.parseInt(set);
                if (payPasswordFlag == 0) {
                    flag.setEnabled(false);
                } else if (payPasswordFlag == 1) {
                    result.first = invalidFieldError("PayPasswordSet");
                    return false;
                } else if (payPasswordFlag == 2) {
                    flag.setEnabled(true);
                } else {
                    result.first = invalidFieldError("PayPasswordSet");
                    return false;
                }
            } catch (Exception e) {
                result.first = invalidFieldError("PayPasswordSet");
                return false;
            }
            result.second = flag;
        } else {
            // Voucher requests return the bare Balance, so callers must cast result.second
            // according to the factory they used.
            result.second = balanceInfo;
        }

        return true;
    }

    @Override
    protected JSONObject buildParams(RequestConfig sdkCore) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AccessToken", accessToken);
        // The mode goes out as a string: "0", "1" or "2".
        json.put("BalanceType", String.valueOf(balanceType));
        return json;
    }

    @Override
    protected String getUrl() {
        // A non-empty SdkConstants.SERVER_URL_BACKUP takes precedence over the base class URL.
        if (!TextUtils.isEmpty(SdkConstants.SERVER_URL_BACKUP)) {
            return SdkConstants.SERVER_URL_BACKUP;
        }
        return super.getUrl();
    }

}
