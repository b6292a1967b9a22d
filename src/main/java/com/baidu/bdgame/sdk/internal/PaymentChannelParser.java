/*
 * Turns the "PaymentChannel" array of a JSON response into a list of PaymentMethod objects, one
 * for each method entry that parses. parseChannels looks up each entry's ID in a static registry
 * of ChannelParser subclasses. The shared base parseMethod reads the method's name, action type
 * and "Channel" array, and for each channel parseChannelItem runs parseCommonFields and then the
 * subclass's parseExtra, which accepts a single channel ID and attaches a config object. Bad
 * entries are logged and dropped at the smallest level: a bad channel drops only itself, and a
 * method is dropped when none of its channels survive.
 */
package com.baidu.bdgame.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdgame.sdk.core.AmountConverter;
import com.baidu.bdgame.sdk.core.JsonUtil;
import com.baidu.bdgame.sdk.core.Logger;
import com.baidu.bdgame.sdk.core.Pair;
import com.baidu.bdgame.sdk.core.PayOrderInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentChannelParser {

	public PaymentChannelParser() {
	}

	/**
	 * Keys must equal a method entry's "ID" text exactly; the map is filled once in the static
	 * block, only read afterwards, and shared by every instance.
	 */
	private static Map<String, ChannelParser> parsers = new HashMap<String, ChannelParser>();

	static {
		parsers.put("AliPay", new AliPayParser());
		parsers.put("TencentPay", new TencentPayParser());
		parsers.put("Mo9Pay", new Mo9PayParser());
		parsers.put("RechargeCardPay", new RechargeCardParser());
		parsers.put("BaiduPay", new BaiduPayParser());
		parsers.put("Bean91Pay", new Bean91PayParser());
		parsers.put("KubiPay", new KubiPayParser());
		parsers.put("BaiduBeanPay", new BaiduBeanPayParser());
		parsers.put("GameCardPay", new GameCardParser());
		parsers.put("BankCardPay", new BankCardParser());
		parsers.put("QuickPay", new QuickPayParser());
	}

	public List<PaymentMethod> parseChannels(Context context, JSONObject body) {
		List<PaymentMethod> result = new ArrayList<PaymentMethod>();

		try {
			// optJSONArray gives null when the key is missing or is not an array, and then the
			// empty list is returned.
			JSONArray methodItems = body.optJSONArray("PaymentChannel");
			if (methodItems == null) {
				Logger.error(PaymentChannelParser.class.getSimpleName(), "PaymentChannel absent");
				return result;
			}
			for (int i = 0; i < methodItems.length(); i++) {
				JSONObject methodItem = (JSONObject) methodItems.get(i);
				String methodId = JsonUtil.getString(methodItem, "ID");
				// Entries with no ID, or with an ID that has no registered parser, are skipped
				// while the loop goes on.
				if (TextUtils.isEmpty(methodId)) {
					Logger.error(PaymentChannelParser.class.getSimpleName(), "ID absent:" + methodItem.toString());
					continue;
				}
				ChannelParser parser = parsers.get(methodId);
				if (parser == null) {
					Logger.error(PaymentChannelParser.class.getSimpleName(), "Parser absent:" + methodId);
					continue;
				}
				// A null from parseMethod means the method was rejected and already logged.
				PaymentMethod item = parser.parseMethod(context, methodId, methodItem);
				if (item != null) {
					result.add(item);
				}
			}
		} catch (JSONException e) {
			// A JSONException from get ends the loop, yet the methods added before it are still
			// returned.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * T is the config type that parseExtra stores on each channel; the base class does all shared
	 * parsing, and subclasses only override parseExtra.
	 */
	@SuppressWarnings("rawtypes")
	abstract static class ChannelParser<T> {

		/**
		 * Name and a Channel array with at least one accepted channel are required; ActionType is
		 * optional.
		 */
		PaymentMethod parseMethod(Context context, String methodId, JSONObject methodItem) {
			PaymentMethod method = new PaymentMethod();

			method.setId(methodId);

			String methodName = JsonUtil.getString(methodItem, "Name");
			if (TextUtils.isEmpty(methodName)) {
				Logger.error(ChannelParser.class.getSimpleName(), "Name absent:" + methodItem.toString());
				return null;
			}
			method.setName(methodName);

			String actionTypeStr = JsonUtil.getString(methodItem, "ActionType");
			if (!TextUtils.isEmpty(actionTypeStr)) {
				try {
					int actionType = Integer.parseInt(actionTypeStr);
					// Only 0 to 3 are kept; any other number becomes 0 and is logged, while text
					// that is not a number is only logged and setActionType is never called.
					switch (actionType) {
						case 0:
						case 1:
						case 2:
						case 3:
							method.setActionType(actionType);
							break;
						default:
							method.setActionType(0);
							Logger.error(ChannelParser.class.getSimpleName(), "ActionType format mismatch:" + methodItem.toString());
							break;
					}
				} catch (Exception e) {
					Logger.error(ChannelParser.class.getSimpleName(), "ActionType format mismatch:" + methodItem.toString());
				}
			}

			JSONArray channelItems = methodItem.optJSONArray("Channel");
			if (channelItems == null) {
				Logger.error(ChannelParser.class.getSimpleName(), "Channel absent:" + methodItem.toString());
				return null;
			}

			List<PayOrderInfo2<T>> payChannels = new ArrayList<PayOrderInfo2<T>>(1);
			for (int i = 0; i < channelItems.length(); i++) {
				try {
					// A channel element that is not an object throws JSONException here, which
					// skips only that channel.
					PayOrderInfo2<T> channelItem = parseChannelItem(context,
									channelItems.getJSONObject(i));
					if (channelItem != null) {
						payChannels.add(channelItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.error(ChannelParser.class.getSimpleName(), "Channel mismatch:" + methodItem.toString());
				}
			}

			// A method is kept only when at least one channel is accepted, so an empty or fully
			// rejected Channel array drops the method.
			if (payChannels.size() <= 0) {
				Logger.error(ChannelParser.class.getSimpleName(), "Channel absent:" + methodItem.toString());
				return null;
			}
			method.setChannels(payChannels);

			return method;
		}

		/**
		 * Returning false rejects the channel, and the setters already called are discarded with
		 * it. ID and Name come from optString and are not checked, while PayID and PayType must be
		 * present.
		 */
		boolean parseCommonFields(Context context, JSONObject channelItem, PayOrderInfo2<?> payChannel) {
			payChannel.setId(channelItem.optString("ID"));
			payChannel.setName(channelItem.optString("Name"));

			String payId = JsonUtil.getString(channelItem, "PayID");
			if (TextUtils.isEmpty(payId)) {
				Logger.error(PaymentChannelParser.class.getSimpleName(), "PayID absent:" + channelItem.toString());
				return false;
			}
			payChannel.setPayId(payId);

			String payType = JsonUtil.getString(channelItem, "PayType");
			if (TextUtils.isEmpty(payType)) {
				Logger.error(PaymentChannelParser.class.getSimpleName(), "PayType absent:" + channelItem.toString());
				return false;
			}
			payChannel.setPayType(payType);

			String amountLimitStr = JsonUtil.getString(channelItem, "AmountLimit");
			// AmountLimit has the form "min,max"; a blank value gives the range 0 to
			// Long.MAX_VALUE, and a malformed one rejects the channel.
			Pair<Boolean, Pair<Long, Long>> amountLimitPair = parseAmountRange(amountLimitStr);
			if (amountLimitPair.first == false) {
				Logger.error(PaymentChannelParser.class.getSimpleName(), "AmountLimit format error:" + amountLimitStr);
				return false;
			}
			payChannel.setMinAmount(amountLimitPair.second.first);
			payChannel.setMaxAmount(amountLimitPair.second.second);

			// QueryTime is optional, but when present it must be a whole number after trimming:
			// "30" is kept, and "30s" rejects the channel.
			String queryTimeStr = JsonUtil.getString(channelItem, "QueryTime");
			if (!TextUtils.isEmpty(queryTimeStr)) {
				queryTimeStr = queryTimeStr.trim();
				try {
					payChannel.setQueryTime(Integer.parseInt(queryTimeStr));
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error(PaymentChannelParser.class.getSimpleName(), "QueryTime format error:" + queryTimeStr);
					return false;
				}
			}

			// HintText is never left null: a missing or empty value is stored as empty text.
			String hintText = JsonUtil.getString(channelItem, "HintText");
			if (!TextUtils.isEmpty(hintText)) {
				payChannel.setHintText(hintText);
			} else {
				payChannel.setHintText("");
			}

			// The value is trimmed before the check, so one made only of spaces counts as absent;
			// the list is optional here, unlike in the card parsers.
			String amountListStr = JsonUtil.getString(channelItem, "AmountList");
			if (amountListStr != null) {
				amountListStr = amountListStr.trim();
			}
			if (!TextUtils.isEmpty(amountListStr)) {
				Pair<Boolean, List<Long>> amountListPair = parseAmountList(amountListStr);
				if (amountListPair.first == false) {
					Logger.error(PaymentChannelParser.class.getSimpleName(), "AmountList format error:" + amountListStr);
					return false;
				}
				payChannel.setAmountList(amountListPair.second);
			}

			return true;
		}

		/**
		 * Common fields go first because parseExtra is given payChannel.getId(), which
		 * parseCommonFields sets from the channel's ID.
		 */
		PayOrderInfo2<T> parseChannelItem(Context context, JSONObject channelItem) {
			PayOrderInfo2<T> payChannel = new PayOrderInfo2<T>();

			if (!parseCommonFields(context, channelItem, payChannel)) {
				return null;
			}

			if (!parseExtra(context, payChannel.getId(), channelItem, payChannel)) {
				return null;
			}

			return payChannel;
		}

		// Return true if and only if any channel extra parsing is successful.
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<T> payChannel) {
			// The base version rejects every channel, so a registered parser that does not
			// override this yields no channels and therefore no method.
			return false;
		}

	}

	/**
	 * Accepts only the channel with ID "AliKuai"; it needs no extra fields, so it stores
	 * NoConfig.EMPTY and tags the channel with the same method ID used as its registry key.
	 */
	static class AliPayParser extends ChannelParser<NoConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<NoConfig> payChannel) {
			if ("AliKuai".equals(payChannelId)) {
				payChannel.setConfig(NoConfig.EMPTY);
				payChannel.setMethodId("AliPay");
				return true;
			}
			return false;
		}

	}

	/**
	 * Same pattern as AliPayParser, for the channel ID "TencentWap".
	 */
	static class TencentPayParser extends ChannelParser<NoConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<NoConfig> payChannel) {
			if ("TencentWap".equals(payChannelId)) {
				payChannel.setConfig(NoConfig.EMPTY);
				payChannel.setMethodId("TencentPay");
				return true;
			}
			return false;
		}

	}

	/**
	 * Same pattern as AliPayParser, for the channel ID "Mo9Credit".
	 */
	static class Mo9PayParser extends ChannelParser<NoConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<NoConfig> payChannel) {
			if ("Mo9Credit".equals(payChannelId)) {
				payChannel.setConfig(NoConfig.EMPTY);
				payChannel.setMethodId("Mo9Pay");
				return true;
			}
			return false;
		}

	}

	/**
	 * Card channel with ID "RechargeCard": BankID and a non-empty AmountList are required, and the
	 * two length lists are optional but must parse to at least one number when present.
	 */
	static class RechargeCardParser extends ChannelParser<RechargeCardConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<RechargeCardConfig> payChannel) {
			if (!"RechargeCard".equals(payChannelId)) {
				return false;
			}

			RechargeCardConfig config = new RechargeCardConfig();

			String bankId = JsonUtil.getString(channelItem, "BankID");
			if (TextUtils.isEmpty(bankId)) {
				Logger.error(RechargeCardParser.class.getSimpleName(), "BankID absent:" + channelItem.toString());
				return false;
			}
			config.setBankId(bankId);

			String amountListStr = JsonUtil.getString(channelItem, "AmountList");
			if (amountListStr != null) {
				amountListStr = amountListStr.trim();
			}
			if (TextUtils.isEmpty(amountListStr)) {
				Logger.error(RechargeCardParser.class.getSimpleName(), "AmountList absent:" + channelItem.toString());
				return false;
			}
			Pair<Boolean, List<Long>> amountListPair = PaymentChannelParser.parseAmountList(amountListStr);
			// The size check rejects input such as ",", which split turns into no pieces and which
			// therefore parses to an empty list.
			if (amountListPair.first == false || amountListPair.second.size() <= 0) {
				Logger.error(RechargeCardParser.class.getSimpleName(), "AmountList format error:" + amountListStr);
				return false;
			}
			config.setAmountList(amountListPair.second);

			// parseAmountList sorts ascending, so the last element is the largest amount; it
			// replaces the maximum that parseCommonFields set from AmountLimit, while that minimum
			// stays.
			payChannel.setMaxAmount(amountListPair.second.get(amountListPair.second.size() - 1));

			String cardNoLengthLimitStr = JsonUtil.getString(channelItem, "CardNoLengthLimit");
			if (cardNoLengthLimitStr != null) {
				cardNoLengthLimitStr = cardNoLengthLimitStr.trim();
			}
			if (!TextUtils.isEmpty(cardNoLengthLimitStr)) {
				Pair<Boolean, List<Integer>> cardNoLengthLimitPair = PaymentChannelParser.parseIntList(cardNoLengthLimitStr);
				if (cardNoLengthLimitPair.first == false || cardNoLengthLimitPair.second.size() <= 0) {
					Logger.error(RechargeCardParser.class.getSimpleName(), "CardNoLengthLimit format error:" + cardNoLengthLimitStr);
					return false;
				}
				config.setCardNoLengthLimits(cardNoLengthLimitPair.second);
			}

			String cardPswLengthLimitStr = JsonUtil.getString(channelItem, "CardPswLengthLimit");
			if (cardPswLengthLimitStr != null) {
				cardPswLengthLimitStr = cardPswLengthLimitStr.trim();
			}
			if (!TextUtils.isEmpty(cardPswLengthLimitStr)) {
				Pair<Boolean, List<Integer>> cardPswLengthLimitPair = PaymentChannelParser.parseIntList(cardPswLengthLimitStr);
				if (cardPswLengthLimitPair.first == false || cardPswLengthLimitPair.second.size() <= 0) {
					Logger.error(RechargeCardParser.class.getSimpleName(), "CardPswLengthLimit format error:" + cardPswLengthLimitStr);
					return false;
				}
				config.setCardPswLengthLimits(cardPswLengthLimitPair.second);
			}

			payChannel.setConfig(config);
			payChannel.setMethodId("RechargeCardPay");

			return true;
		}

	}

	/**
	 * Splits on commas and parses each piece with Integer.parseInt, which does not trim, so
	 * "16,19" gives [16, 19] but "16, 19" fails on " 19". One bad piece fails the whole list with
	 * (false, null), and the result is sorted ascending.
	 */
	private static Pair<Boolean, List<Integer>> parseIntList(String intListStr) {
		String editStr = intListStr.trim();
		List<Integer> result = new ArrayList<Integer>(1);
		// split drops trailing empty pieces, so "16,19," still gives two numbers, while an empty
		// piece inside, as in "16,,19", fails to parse.
		String[] pieces = editStr.split(",");
		for (int i = 0; i < pieces.length; i++) {
			try {
				result.add(Integer.parseInt(pieces[i]));
			} catch (Exception e) {
				e.printStackTrace();
				return new Pair<Boolean, List<Integer>>(false, null);
			}
		}
		Collections.sort(result);
		return new Pair<Boolean, List<Integer>>(true, result);
	}

	// <Boolean, <MinimumAmount, MaximumAmount> >
	private static Pair<Boolean, Pair<Long, Long>> parseAmountRange(String amountRangeStr) {
		// Null or blank input means no limit rather than an error.
		if (amountRangeStr != null) {
			amountRangeStr = amountRangeStr.trim();
		}
		if (TextUtils.isEmpty(amountRangeStr)) {
			return new Pair<Boolean, Pair<Long, Long>>(true, new Pair<Long, Long>(0L,
							Long.MAX_VALUE));
		}

		// Only the first comma splits; for "1,2,3" the maximum part is "2,3", which fails to parse
		// and rejects the range.
		int commaIndex = amountRangeStr.indexOf(",");
		if (commaIndex == -1) {
			return new Pair<Boolean, Pair<Long, Long>>(false, null);
		}

		// An empty side keeps its default: ",100" gives minimum 0, and "10," gives maximum
		// Long.MAX_VALUE.
		long minimum = 0;
		String minStr = amountRangeStr.substring(0, commaIndex);
		if (!TextUtils.isEmpty(minStr)) {
			minStr = minStr.trim();
			try {
				minimum = AmountConverter.toCents(Double.parseDouble(minStr));
			} catch (Exception e) {
				e.printStackTrace();
				return new Pair<Boolean, Pair<Long, Long>>(false, null);
			}
		}

		long maximum = Long.MAX_VALUE;
		String maxStr = amountRangeStr.substring(commaIndex + 1);
		if (!TextUtils.isEmpty(maxStr)) {
			maxStr = maxStr.trim();
			try {
				maximum = AmountConverter.toCents(Double.parseDouble(maxStr));
			} catch (Exception e) {
				e.printStackTrace();
				return new Pair<Boolean, Pair<Long, Long>>(false, null);
			}
		}

		return new Pair<Boolean, Pair<Long, Long>>(true, new Pair<Long, Long>(minimum,
						maximum));
	}

	/**
	 * Like parseIntList but for money amounts converted by AmountConverter.toCents. Double.parseDouble
	 * ignores surrounding whitespace, so "50, 100" parses. The result is sorted ascending, which
	 * the card parsers rely on to read the largest amount.
	 */
	private static Pair<Boolean, List<Long>> parseAmountList(String amountListStr) {
		String editStr = amountListStr.trim();
		List<Long> result = new ArrayList<Long>(1);
		String[] pieces = editStr.split(",");
		for (int i = 0; i < pieces.length; i++) {
			try {
				// An empty piece, such as the middle of "50,,100", fails Double.parseDouble and
				// rejects the whole list.
				long amount = AmountConverter.toCents(Double.parseDouble(pieces[i]));
				result.add(amount);
			} catch (Exception e) {
				e.printStackTrace();
				return new Pair<Boolean, List<Long>>(false, null);
			}
		}
		Collections.sort(result);
		return new Pair<Boolean, List<Long>>(true, result);
	}

	/**
	 * Same pattern as AliPayParser, for the channel ID "BaiduPay".
	 */
	static class BaiduPayParser extends ChannelParser<NoConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<NoConfig> payChannel) {
			if ("BaiduPay".equals(payChannelId)) {
				payChannel.setConfig(NoConfig.EMPTY);
				payChannel.setMethodId("BaiduPay");
				return true;
			}
			return false;
		}

	}

	/**
	 * Same pattern as AliPayParser, for the channel ID "Bean91".
	 */
	static class Bean91PayParser extends ChannelParser<NoConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<NoConfig> payChannel) {
			if ("Bean91".equals(payChannelId)) {
				payChannel.setConfig(NoConfig.EMPTY);
				payChannel.setMethodId("Bean91Pay");
				return true;
			}
			return false;
		}

	}

	/**
	 * Same pattern as AliPayParser, for the channel ID "Kubi".
	 */
	static class KubiPayParser extends ChannelParser<NoConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<NoConfig> payChannel) {
			if ("Kubi".equals(payChannelId)) {
				payChannel.setConfig(NoConfig.EMPTY);
				payChannel.setMethodId("KubiPay");
				return true;
			}
			return false;
		}

	}

	/**
	 * Same pattern as AliPayParser, for the channel ID "BaiduBean".
	 */
	static class BaiduBeanPayParser extends ChannelParser<NoConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<NoConfig> payChannel) {
			if ("BaiduBean".equals(payChannelId)) {
				payChannel.setConfig(NoConfig.EMPTY);
				payChannel.setMethodId("BaiduBeanPay");
				return true;
			}
			return false;
		}

	}

	/**
	 * Card channel with ID "GameCard": like RechargeCardParser it needs BankID and a non-empty
	 * AmountList, and it also needs a numeric Ratio.
	 */
	static class GameCardParser extends ChannelParser<GameCardConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<GameCardConfig> payChannel) {
			if (!"GameCard".equals(payChannelId)) {
				return false;
			}

			GameCardConfig config = new GameCardConfig();

			String bankId = JsonUtil.getString(channelItem, "BankID");
			if (TextUtils.isEmpty(bankId)) {
				Logger.error(GameCardParser.class.getSimpleName(), "BankID absent:" + channelItem.toString());
				return false;
			}
			config.setBankId(bankId);

			String amountListStr = JsonUtil.getString(channelItem, "AmountList");
			// The value is not trimmed here; parseAmountList trims it instead, so a value made
			// only of spaces passes this check and then fails in Double.parseDouble with a format
			// error.
			if (TextUtils.isEmpty(amountListStr)) {
				Logger.error(GameCardParser.class.getSimpleName(), "AmountList absent:" + channelItem.toString());
				return false;
			}
			Pair<Boolean, List<Long>> amountListPair = PaymentChannelParser.parseAmountList(amountListStr);
			if (amountListPair.first == false || amountListPair.second.size() <= 0) {
				Logger.error(GameCardParser.class.getSimpleName(), "AmountList format error:" + amountListStr);
				return false;
			}
			config.setAmountList(amountListPair.second);

			// As in RechargeCardParser, the largest listed amount becomes the channel's maximum.
			payChannel.setMaxAmount(amountListPair.second.get(amountListPair.second.size() - 1));

			// Ratio is parsed with Double.parseDouble, so "0.5" or "1" is accepted, and anything
			// non-numeric rejects the channel.
			String ratioStr = JsonUtil.getString(channelItem, "Ratio");
			if (TextUtils.isEmpty(ratioStr)) {
				Logger.error(GameCardParser.class.getSimpleName(), "Ratio absent:" + channelItem.toString());
				return false;
			}
			try {
				config.setRatio(Double.parseDouble(ratioStr));
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(GameCardParser.class.getSimpleName(), "Ratio format error:" + ratioStr);
				return false;
			}

			String cardNoLengthLimitStr = JsonUtil.getString(channelItem, "CardNoLengthLimit");
			if (cardNoLengthLimitStr != null) {
				cardNoLengthLimitStr = cardNoLengthLimitStr.trim();
			}
			if (!TextUtils.isEmpty(cardNoLengthLimitStr)) {
				Pair<Boolean, List<Integer>> cardNoLengthLimitPair = PaymentChannelParser.parseIntList(cardNoLengthLimitStr);
				if (cardNoLengthLimitPair.first == false || cardNoLengthLimitPair.second.size() <= 0) {
					Logger.error(GameCardParser.class.getSimpleName(), "CardNoLengthLimit format error:" + cardNoLengthLimitStr);
					return false;
				}
				config.setCardNoLengthLimits(cardNoLengthLimitPair.second);
			}

			String cardPswLengthLimitStr = JsonUtil.getString(channelItem, "CardPswLengthLimit");
			if (cardPswLengthLimitStr != null) {
				cardPswLengthLimitStr = cardPswLengthLimitStr.trim();
			}
			if (!TextUtils.isEmpty(cardPswLengthLimitStr)) {
				Pair<Boolean, List<Integer>> cardPswLengthLimitPair = PaymentChannelParser.parseIntList(cardPswLengthLimitStr);
				// Only a parse failure rejects here; an empty parsed list, as from ",", is stored
				// as it is.
				if (cardPswLengthLimitPair.first == false) {
					Logger.error(GameCardParser.class.getSimpleName(), "CardPswLengthLimit format error:" + cardPswLengthLimitStr);
					return false;
				}
				config.setCardPswLengthLimits(cardPswLengthLimitPair.second);
			}

			payChannel.setConfig(config);
			payChannel.setMethodId("GameCardPay");

			return true;
		}

	}

	/**
	 * Same pattern as AliPayParser, for the channel ID "BankCard".
	 */
	static class BankCardParser extends ChannelParser<NoConfig> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<NoConfig> payChannel) {
			if ("BankCard".equals(payChannelId)) {
				payChannel.setConfig(NoConfig.EMPTY);
				payChannel.setMethodId("BankCardPay");
				return true;
			}
			return false;
		}

	}

	/**
	 * Registered under "QuickPay" but accepts only the channel with ID "CreditCard"; all three
	 * length lists are optional, and each one that is present must parse to at least one number.
	 */
	static class QuickPayParser extends ChannelParser<QuickPayLimits> {

		@Override
		boolean parseExtra(Context context, String payChannelId, JSONObject channelItem,
				PayOrderInfo2<QuickPayLimits> payChannel) {
			if (!"CreditCard".equals(payChannelId)) {
				return false;
			}

			QuickPayLimits quickPayLimits = new QuickPayLimits();

			String cardNoLengthLimitStr = JsonUtil.getString(channelItem, "CardNoLengthLimit");
			if (cardNoLengthLimitStr != null) {
				cardNoLengthLimitStr = cardNoLengthLimitStr.trim();
			}
			if (!TextUtils.isEmpty(cardNoLengthLimitStr)) {
				Pair<Boolean, List<Integer>> cardNoLengthLimitPair = PaymentChannelParser.parseIntList(cardNoLengthLimitStr);
				if (cardNoLengthLimitPair.first == false || cardNoLengthLimitPair.second.size() <= 0) {
					Logger.error(QuickPayParser.class.getSimpleName(), "CardNoLengthLimit format error:" + cardNoLengthLimitStr);
					return false;
				}
				quickPayLimits.setCardNoLengthLimits(cardNoLengthLimitPair.second);
			}

			String cardValidLengthLimitStr = JsonUtil.getString(channelItem, "CardValidLengthLimit");
			if (cardValidLengthLimitStr != null) {
				cardValidLengthLimitStr = cardValidLengthLimitStr.trim();
			}
			if (!TextUtils.isEmpty(cardValidLengthLimitStr)) {
				Pair<Boolean, List<Integer>> cardValidLengthLimitPair = PaymentChannelParser.parseIntList(cardValidLengthLimitStr);
				if (cardValidLengthLimitPair.first == false || cardValidLengthLimitPair.second.size() <= 0) {
					Logger.error(QuickPayParser.class.getSimpleName(), "CardNoLengthLimit format error:" + cardValidLengthLimitStr);
					return false;
				}
				quickPayLimits.setCardValidLengthLimits(cardValidLengthLimitPair.second);
			}

			String cardChecksumLengthLimitStr = JsonUtil.getString(channelItem, "CardChecksumLengthLimit");
			if (cardChecksumLengthLimitStr != null) {
				cardChecksumLengthLimitStr = cardChecksumLengthLimitStr.trim();
			}
			if (!TextUtils.isEmpty(cardChecksumLengthLimitStr)) {
				Pair<Boolean, List<Integer>> cardChecksumLengthLimitPair = PaymentChannelParser.parseIntList(cardChecksumLengthLimitStr);
				if (cardChecksumLengthLimitPair.first == false || cardChecksumLengthLimitPair.second.size() <= 0) {
					Logger.error(QuickPayParser.class.getSimpleName(), "CardChecksumLengthLimit format error:" + cardChecksumLengthLimitStr);
					return false;
				}
				quickPayLimits.setCardChecksumLengthLimits(cardChecksumLengthLimitPair.second);
			}

			// Lists missing from the JSON stay as the empty lists that QuickPayLimits starts with.
			payChannel.setConfig(quickPayLimits);
			payChannel.setMethodId("QuickPay");

			return true;
		}

	}

}
