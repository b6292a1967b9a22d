/*
 * Covers the parsing of payment methods from a server body and the checks applied to card entries.
 * The parser is expected to keep a method only when it has a channel that parses, to store amounts
 * in hundredths, and to sort length limits in ascending order. CodeChecks is expected to allow any
 * length when no limits are set.
 */
package com.baidu.bdgame.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.bdgame.sdk.core.PayOrderInfo2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentChannelParserTest {

    @Test
    public void eachMethodKeepsTheChannelsThatParseAndAMethodWithNoneIsLeftOut() throws Exception {
        JSONObject body = new JSONObject("{PaymentChannel:["
                + "{ID:'BaiduPay',Name:'Wallet',ActionType:'2',Channel:[{ID:'BaiduPay',PayID:'11',PayType:'9',"
                + "AmountLimit:'0.01,500',QueryTime:'30',HintText:'hint'}]},"
                + "{ID:'RechargeCardPay',Name:'Card',Channel:[{ID:'RechargeCard',PayID:'14',PayType:'2',BankID:'PHONE',"
                + "AmountList:'100,10,50',CardNoLengthLimit:'19,17'}]},"
                + "{ID:'QuickPay',Name:'Quick',Channel:[{ID:'CreditCard',PayID:'16',PayType:'8',"
                + "CardChecksumLengthLimit:'3'},{ID:'CreditCard',PayType:'8'}]},"
                + "{ID:'GameCardPay',Name:'Game',Channel:[{ID:'GameCard',PayID:'15',PayType:'3',BankID:'G',"
                + "AmountList:'5',Ratio:'x'}]},"
                + "{ID:'Unknown',Name:'?',Channel:[]},{Name:'no id'}]}");
        // Of the six entries only three survive: the game card method, the method with an empty
        // channel list and the entry without an ID are all left out.
        List<PaymentMethod> methods = new PaymentChannelParser().parseChannels(null, body);
        assertEquals(3, methods.size());

        PaymentMethod wallet = methods.get(0);
        assertEquals("Wallet", wallet.getName());
        assertEquals(2, wallet.getActionType());
        PayOrderInfo2<?> channel = wallet.getChannels().get(0);
        assertEquals("11", channel.getPayId());
        assertEquals("9", channel.getPayType());
        // AmountLimit "0.01,500" becomes a minimum of 1 and a maximum of 50000, so amounts are
        // held in hundredths. A channel with no extra fields gets NoConfig.EMPTY as its data.
        assertEquals(1, channel.getMinAmount());
        assertEquals(50000, channel.getMaxAmount());
        assertEquals(NoConfig.EMPTY, channel.getData());

        PayOrderInfo2<?> card = methods.get(1).getChannels().get(0);
        RechargeCardConfig config = (RechargeCardConfig) card.getData();
        assertEquals("PHONE", config.getBankId());
        // From AmountList "100,10,50" the maximum is the largest entry, 100, times 100, which
        // gives 10000; the card number lengths "19,17" come back sorted as 17, 19.
        assertEquals(10000, card.getMaxAmount());
        assertEquals(Arrays.asList(17, 19), config.getCardNoLengthLimits());

        // The second quick-pay channel, which lacks a PayID, is dropped. The kept channel has no
        // CardNoLengthLimit, so its list of allowed lengths is empty.
        assertEquals(1, methods.get(2).getChannels().size());
        QuickPayLimits limits = (QuickPayLimits) methods.get(2).getChannels().get(0).getData();
        assertEquals(Arrays.asList(3), limits.getCardChecksumLengthLimits());
        assertTrue(limits.getCardNoLengthLimits().isEmpty());

        // A body with no PaymentChannel array gives an empty list rather than an error.
        assertTrue(new PaymentChannelParser().parseChannels(null, new JSONObject()).isEmpty());
    }

    @Test
    public void aCardEntryMustHaveAnAllowedLengthAndOnlyAnsweredCodesAreValid() {
        QuickPayLimits limits = new QuickPayLimits();
        // An empty limit list allows any length, here 7; once limits are set, only the listed
        // lengths pass.
        assertTrue(CodeChecks.isAllowedCode(7, limits.getCardNoLengthLimits()));
        limits.setCardNoLengthLimits(Arrays.asList(16, 19));
        assertTrue(CodeChecks.isAllowedCode(19, limits.getCardNoLengthLimits()));
        assertFalse(CodeChecks.isAllowedCode(17, limits.getCardNoLengthLimits()));
        // -1 and -2 are both invalid codes, but only -1 counts as an error code.
        assertFalse(CodeChecks.isValidCode(-1));
        assertFalse(CodeChecks.isValidCode(-2));
        assertTrue(CodeChecks.isValidCode(1020));
        assertTrue(CodeChecks.isErrorCode(-1));
        assertFalse(CodeChecks.isErrorCode(-2));
    }
}
