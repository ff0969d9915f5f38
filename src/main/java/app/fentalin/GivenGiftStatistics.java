/*
 * Sends in-app purchase analytics events about given gifts: one result event per order number, and
 * one query event for each entry of a list of string maps. Both event kinds share the event name
 * and differ in their action value. Query entries have their quantity parsed to an int, with 1
 * used whenever parsing cannot produce a number.
 */
package app.fentalin;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.XorCodec;
import app.util3.AnalyticsEvents;
import app.util3.SdkLog;

public class GivenGiftStatistics {
	
	/**
	 * Log tag shared by every debug line in this class.
	 */
	private static String tag = "GivenGiftStatisticUtils";
	
	/**
	 * 上报礼物统计结果
	 * 
	 * @param orderNo
	 *            订单号
	 */
	public static void reportGivenGiftResult(String orderNo) {
		
		SdkLog.debugWithTag(tag, "sendGivenGiftResultStatistic---orderNo:" + orderNo);
		
		// Result events go through the default logging call, unlike query events, which pass an
		// extra argument of 1.
		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("action", "send_given_gift_result");
		params.put(XorCodec.xorDecode(new byte[]{},new byte[]{}),orderNo);

		AnalyticsEvents.logEventWithParamsDefault("in_app_purchase", params);
	}
	
	/**
	 * 上报赠送礼物查询结果
	 * 
	 * @param statistics
	 *            查询结果
	 */
	public static void reportGivenGiftQueries(List<Map<String, String>> statistics) {
		
		SdkLog.debugWithTag(tag, "queryGivenGiftStatistic");
		
		// A null or empty list logs only the debug line and sends nothing.
		if (statistics != null && statistics.size() > 0) {
			
			for (int i = 0; i < statistics.size(); i++) {
				Map<String, String> item = statistics.get(i);
				reportGivenGiftQuery(item);
			}
			
		}
	}
	
	private static void reportGivenGiftQuery(Map<String, String> item) {
		SdkLog.debugWithTag(tag, "queryGivenGiftEvent");
		
		String orderNo = item.get("orderNo");
		String prodId = item.get("prodId");
		String quantityStr = item.get("quantity");
		
		// Fallback when the quantity is missing, empty or not a number: "3" gives 3, while "abc"
		// throws, is caught and gives 1.
		int quantity = 1;
		
		if (quantityStr != null && !TextUtils.isEmpty(quantityStr)) {
			try {
				quantity = Integer.parseInt(quantityStr);
			} catch (Exception e) {
				e.printStackTrace();
				quantity = 1;
			}
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "send_given_gift_query");
		params.put(XorCodec.xorDecode(new byte[]{},new byte[]{}), orderNo);
		params.put("", prodId);
		params.put("quantity", quantity);

		AnalyticsEvents.logEventWithParams("in_app_purchase", params, 1);
	}
}
