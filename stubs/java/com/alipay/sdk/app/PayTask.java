package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Alipay SDK's PayTask (billing service, not rebuilt): no cashier, no payment.
 * payV2 answers unpaid (resultStatus "6001", user cancelled) for every order, unless the order
 * string was marked paid by {@link #markPaid} (a test's own call): then "9000" with a result
 * naming the trade (out_trade_no taken from the order string).
 */
public class PayTask {

    private static final Set<String> paid = ConcurrentHashMap.newKeySet();

    /**
     * The activity is dropped here, while the real PayTask uses it to open Alipay's cashier.
     */
    public PayTask(Activity activity) {
    }

    /** Marks the order string (or its out_trade_no) paid; only tests call this. */
    public static void markPaid(String orderOrTradeNo) {
        paid.add(orderOrTradeNo);
    }

    public static void reset() {
        paid.clear();
    }

    /**
     * showLoading is ignored and nothing is shown or charged, since the answer comes straight from
     * the paid set.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String tradeNo = param(orderInfo, "out_trade_no");
        if (orderInfo != null && (paid.contains(orderInfo) || (tradeNo != null && paid.contains(tradeNo)))) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\","
                    + "\"out_trade_no\":\"" + tradeNo + "\",\"trade_status\":\"TRADE_SUCCESS\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    private static String param(String orderInfo, String name) {
        if (orderInfo == null) {
            return null;
        }
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }
}
