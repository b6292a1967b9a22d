/*
 * Builds the card form and, for quick pay, the list of bound cards, checks the typed entries and
 * hands a valid payment to the PayCenterController. The quickPay flag is fixed in the constructor
 * from the method id. It decides which fields fillContent shows, which limits submit reads from
 * the channel's data, and whether fillList asks for bound cards. fillContent must run before
 * submit, because field looks views up in the stored content container. fillList stores the items
 * layout that the bound-card callback fills. Unbinding a card reloads that list, so the buttons
 * are rebuilt from the server's new answer.
 */
package com.baidu.bdgame.sdk.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.BoundCard;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.bdgame.sdk.core.ToastUtil;
import com.baidu.bdgame.sdk.internal.CodeChecks;
import com.baidu.bdgame.sdk.internal.PaymentMethod;
import com.baidu.bdgame.sdk.internal.QuickPayLimits;
import com.baidu.bdgame.sdk.internal.RechargeCardConfig;
import com.baidu.platformsdk.controller.ViewControllerManager;

import java.util.List;

/**
 * Pays with a card. A prepaid or game card: its number and password. Quick pay: a card bound before
 * (tap to pay, hold to unbind), or a new card's number, expiry, security code and phone. Each entry
 * must have one of the lengths the channel allows (any length when it names none).
 */
public class CardPayPage extends PayCenterBaseView {
    private final PayCenterController payCenter;
    private final PaymentMethod method;
    private final PayOrderInfo2<?> channel;
    /**
     * Decided once from the method id. Any other id, such as RechargeCardPay or GameCardPay, gets
     * the number-and-password form.
     */
    private final boolean quickPay;
    /**
     * Set by fillContent. field and value read through it, so they need fillContent to have run
     * first.
     */
    private ViewGroup content;
    private LinearLayout items;

    public CardPayPage(ViewControllerManager manager, PayCenterController payCenter, PaymentMethod method,
            PayOrderInfo2<?> channel) {
        super(manager, payCenter);
        this.payCenter = payCenter;
        this.method = method;
        this.channel = channel;
        this.quickPay = "QuickPay".equals(method.getId());
        setContentLayoutId(ResourceUtils.getLayoutId(context, "bdp_paycenter_content_card"));
        setListLayoutId(ResourceUtils.getLayoutId(context, "bdp_paycenter_list"));
    }

    /**
     * Looks the view up by resource name in the content container on each call. The cast assumes
     * the layout's view with that id is an EditText.
     */
    private EditText field(String id) {
        return (EditText) content.findViewById(ResourceUtils.getId(context, id));
    }

    /**
     * The text is trimmed, so an entry of only spaces counts as empty.
     */
    private String value(String id) {
        return field(id).getText().toString().trim();
    }

    /**
     * Empty is rejected before the length check. Otherwise the length, for example 16 for a
     * 16-digit number, is passed with the channel's list to CodeChecks.isAllowedCode.
     */
    private static boolean fits(String value, List<Integer> lengths) {
        return !value.isEmpty() && CodeChecks.isAllowedCode(value.length(), lengths);
    }

    @Override
    protected void fillContent(ViewGroup container) {
        // Kept for field and value, which submit uses later when the button is tapped.
        content = container;
        ((TextView) container.findViewById(ResourceUtils.getId(context, "txt_channel")))
                .setText(method.getName() + "\n" + channel.getHintText());
        // The password field shows only for non-quick-pay cards, and the expiry, security code and
        // phone fields only for quick pay. The card number field keeps whatever visibility the
        // layout gives it.
        field("edt_card_pwd").setVisibility(quickPay ? View.GONE : View.VISIBLE);
        field("edt_valid_thru").setVisibility(quickPay ? View.VISIBLE : View.GONE);
        field("edt_cvv2").setVisibility(quickPay ? View.VISIBLE : View.GONE);
        field("edt_phone").setVisibility(quickPay ? View.VISIBLE : View.GONE);
        container.findViewById(ResourceUtils.getId(context, "btn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void fillList(ViewGroup container) {
        // Stored for the bound-card callback. For non-quick-pay methods no cards are requested, so
        // the list stays as the layout has it.
        items = (LinearLayout) container.findViewById(ResourceUtils.getId(context, "lin_items"));
        if (quickPay) {
            loadBoundCards();
        }
    }

    @Override
    protected void fillFooter(ViewGroup container) {
    }

    /**
     * The checks short-circuit in order, so the first bad entry skips the rest. One toast covers
     * any failure without naming the field. The phone only has to be non-empty.
     */
    private void submit() {
        String cardNo = value("edt_card_no");
        boolean valid;
        if (quickPay) {
            // The type of the channel data depends on the method: quick-pay limits here,
            // recharge-card limits in the other branch.
            QuickPayLimits limits = (QuickPayLimits) channel.getData();
            valid = fits(cardNo, limits.getCardNoLengthLimits())
                    && fits(value("edt_valid_thru"), limits.getCardValidLengthLimits())
                    && fits(value("edt_cvv2"), limits.getCardChecksumLengthLimits()) && !value("edt_phone").isEmpty();
        } else {
            RechargeCardConfig card = (RechargeCardConfig) channel.getData();
            valid = fits(cardNo, card.getCardNoLengthLimits()) && fits(value("edt_card_pwd"), card.getCardPswLengthLimits());
        }
        if (!valid) {
            ViewUtil.showToast(context, "bdp_paycenter_card_invalid");
        } else if (quickPay) {
            payCenter.payByNewCard(method, channel, cardNo, value("edt_valid_thru"), value("edt_cvv2"), value("edt_phone"));
        } else {
            payCenter.payByCard(method, channel, cardNo, value("edt_card_pwd"));
        }
    }

    private void loadBoundCards() {
        payCenter.loadBoundCards(channel, new ApiCallback<List<BoundCard>>() {
            @Override
            public void onResult(int code, String desc, List<BoundCard> cards) {
                // Cleared first, so a reload replaces the old buttons rather than adding to them.
                // The code is not checked, and a null list simply leaves the list empty.
                items.removeAllViews();
                if (cards == null) {
                    return;
                }
                for (final BoundCard card : cards) {
                    Button button = new Button(context);
                    button.setAllCaps(false);
                    // The tag holds the card's BindId. The click handlers use the card object they
                    // captured, not this tag.
                    button.setTag(card.getBindId());
                    button.setText(card.getCardName() + " **** " + card.getCardLast());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap pays with this card through the controller at once, with no
                            // confirmation on this page.
                            payCenter.payByBoundCard(method, channel, card);
                        }
                    });
                    button.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning true consumes the long press, so no click, and therefore
                            // no payment, follows it.
                            unbind(card);
                            return true;
                        }
                    });
                    items.addView(button);
                }
            }
        });
    }

    private void unbind(BoundCard card) {
        payCenter.unbind(channel, card, new ApiCallback<Void>() {
            @Override
            public void onResult(int code, String desc, Void data) {
                // On success the list is reloaded so the unbound card disappears. On failure the
                // server's description is shown and the buttons stay as they were.
                if (code == 0) {
                    ViewUtil.showToast(context, "bdp_paycenter_card_unbound");
                    loadBoundCards();
                } else {
                    ToastUtil.show(context, desc);
                }
            }
        });
    }
}
