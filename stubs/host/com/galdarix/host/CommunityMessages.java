/*
 * Orders pass through these routes in a fixed order. First, payMentDate.json or payment.json
 * creates an unpaid order. While it stays unpaid, getPayUrl.json, getOrderPayContent.json and
 * payChannel.json answer for it. It turns paid only after markAlipayPaid followed by
 * updateTradeStatusOfFundpay.json, or after markKjtPaid. Only then do getLifePayMentOrder.json,
 * confirmPayment.json and the cashier page's kjt:payreturn redirect succeed.
 */
package com.galdarix.host;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static com.galdarix.host.CommunityHouses.find;
import static com.galdarix.host.CommunityHouses.str;

/**
 * Stand-in part of the community business server (see {@link CommunityServer}) for messages, fee
 * notices and their payment (Alipay order strings, the KJT H5 cashier) and payment records.
 * Tables: "messages" (msg_id, typeId "4" community / "2" device, userId, communityId, roomId,
 * msg_type, title, status 0 unread / 1 read, message_time, content, company, price, time;
 * order_id for a payment voucher), "lifePayments" (lifepayment_id, userId, communityId, roomId,
 * type "6"/"7", name, period, price, status "1" unpaid / "2" paid), "communities" (community_id,
 * community_name);
 * it fills "orders" (order_id, ids, userId, communityId, roomId, type, paymentType,
 * community_name, paymentPrice, addTime, paid), "pushNotices" and "paidAtAlipay".
 * No payment is ever made here: an order becomes paid only after a test's own call
 * ({@link #markAlipayPaid}, {@link #markKjtPaid}), as the payment service would report it.
 */
public final class CommunityMessages {

    public static final String CASHIER = "/kjt/cashier.htm";
    private static final AtomicInteger orderSeq = new AtomicInteger(9000);

    private CommunityMessages() {
    }

    /** The Alipay stand-in pays this order from now on, and this server accepts its result. */
    public static void markAlipayPaid(CommunityServer s, String orderId) {
        PayTask.markPaid(orderId);
        JsonObject paid = new JsonObject();
        paid.addProperty("order_id", orderId);
        s.table("paidAtAlipay").add(paid);
    }

    /** The KJT cashier reports this trade paid. */
    public static void markKjtPaid(CommunityServer s, String tradeNo) {
        settle(s, find(s.table("orders"), "order_id", tradeNo));
    }

    static void install(final CommunityServer s) {
        // JSON MessageBody: one page (limit, offset) of the messages of typeId, community messages
        // by user and community, device messages by room; systemNum = unread ones
        s.on(CommunityServer.BUSINESS + "message/getMsgList.json", call -> {
            JsonObject body = call.json();
            boolean device = "2".equals(str(body, "typeId"));
            JsonArray all = new JsonArray();
            int unread = 0;
            for (JsonElement e : s.table("messages")) {
                if (str(e, "typeId").equals(str(body, "typeId"))
                        && (device ? str(e, "roomId").equals(str(body, "roomId"))
                        : str(e, "userId").equals(str(body, "userId")) && str(e, "communityId").equals(str(body, "communityId")))) {
                    all.add(e);
                    if (str(e, "status").equals("0")) {
                        unread++;
                    }
                }
            }
            int offset = Integer.parseInt(str(body, "offset"));
            int limit = Integer.parseInt(str(body, "limit"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                page.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("systemNum", unread);
            data.add("msgData", page);
            return CommunityServer.data(data);
        });
        // query msg_id: the message, now read
        s.on(CommunityServer.BUSINESS + "message/getMessageInfo.json", call -> {
            JsonObject m = find(s.table("messages"), "msg_id", call.param("msg_id"));
            if (m == null) {
                throw new CommunityServer.Refused("40001", "消息不存在");
            }
            m.addProperty("status", 1);
            JsonObject data = m.deepCopy();
            data.add("msg_title", m.get("title"));
            return CommunityServer.data(data);
        });
        // form lifepayment_id: its status ("2" paid)
        s.on(CommunityServer.BUSINESS + "lifePayMent/getLifePayMentStatusForId.json", call -> {
            JsonObject p = find(s.table("lifePayments"), "lifepayment_id", call.param("lifepayment_id"));
            if (p == null) {
                throw new CommunityServer.Refused("40002", "缴费项不存在");
            }
            return CommunityServer.data(p.get("status"));
        });
        // form userId, communityId, roomId, type, ids: a new order over those fee items
        s.on(CommunityServer.BUSINESS + "lifePayMent/payMentDate.json", call ->
                CommunityServer.data(newOrder(s, call.param("userId"), call.param("communityId"),
                        call.param("roomId"), call.param("type"), call.param("ids")).get("order_id")));
        // form order_id (an order id, or the id of a payment-voucher message): the paid order
        s.on(CommunityServer.BUSINESS + "lifePayMent/getLifePayMentOrder.json", call -> {
            JsonObject o = find(s.table("orders"), "order_id", call.param("order_id"));
            JsonObject m = find(s.table("messages"), "msg_id", call.param("order_id"));
            if (o == null && m != null) {
                o = find(s.table("orders"), "order_id", str(m, "order_id"));
            }
            if (o == null || !o.get("paid").getAsBoolean()) {
                throw new CommunityServer.Refused("40003", "没有此缴费凭证");
            }
            return CommunityServer.data(o);
        });
        // JSON PayBody orderNo, userId, channel "AL": the Alipay order string of an unpaid order
        s.on(CommunityServer.BUSINESS + "pay/getPayUrl.json", call -> {
            return CommunityServer.data(orderString(unpaidOrder(s, str(call.json(), "orderNo"))));
        });
        // query orderId, communityId (Weex AlipayModule): the same order string
        s.on(CommunityServer.BUSINESS + "pay/getOrderPayContent.json", call ->
                CommunityServer.data(orderString(unpaidOrder(s, call.param("orderId")))));
        // query communityId, roomId, type, userId: the room's unpaid fee items of the type
        s.on(CommunityServer.BUSINESS + "lifePayMent/getLifePayMentList.json", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : s.table("lifePayments")) {
                if (str(e, "roomId").equals(call.param("roomId")) && str(e, "type").equals(call.param("type"))
                        && str(e, "status").equals("1")) {
                    JsonObject item = new JsonObject();
                    item.add("id", e.getAsJsonObject().get("lifepayment_id"));
                    item.add("type", e.getAsJsonObject().get("name"));
                    item.add("time", e.getAsJsonObject().get("period"));
                    item.add("price", e.getAsJsonObject().get("price"));
                    items.add(item);
                }
            }
            return CommunityServer.data(items);
        });
        // query communityId, roomId, type, orderId (a fee item; all unpaid ones of the type when
        // empty), userId: a new order over them
        s.on(CommunityServer.BUSINESS + "lifePayMent/payment.json", call -> {
            String ids = call.param("orderId");
            if (ids == null || ids.isEmpty()) {
                StringBuilder all = new StringBuilder();
                for (JsonElement e : s.table("lifePayments")) {
                    if (str(e, "roomId").equals(call.param("roomId")) && str(e, "type").equals(call.param("type"))
                            && str(e, "status").equals("1")) {
                        all.append(all.length() == 0 ? "" : ",").append(str(e, "lifepayment_id"));
                    }
                }
                ids = all.toString();
            }
            if (ids.isEmpty()) {
                throw new CommunityServer.Refused("40008", "没有待缴费用");
            }
            return CommunityServer.data(newOrder(s, call.param("userId"), call.param("communityId"), call.param("roomId"),
                    call.param("type"), ids).get("order_id"));
        });
        // query communityId, roomId: the room's paid orders
        s.on(CommunityServer.BUSINESS + "lifePayMent/getLifePayMentOrderList.json", call -> {
            JsonArray bills = new JsonArray();
            for (JsonElement e : s.table("orders")) {
                if (str(e, "roomId").equals(call.param("roomId")) && str(e, "communityId").equals(call.param("communityId"))
                        && e.getAsJsonObject().get("paid").getAsBoolean()) {
                    bills.add(e);
                }
            }
            return CommunityServer.data(bills);
        });
        // form message, taskid, userId, roomId: a push text the phone received, kept
        s.on(CommunityServer.BUSINESS + "message/notifyToServer.json", call -> {
            JsonObject notice = new JsonObject();
            for (String key : new String[]{"message", "taskid", "userId", "roomId"}) {
                notice.addProperty(key, call.param(key));
            }
            s.table("pushNotices").add(notice);
            return new JsonObject();
        });
        // JSON PayUpdateBody resultOfOrder: the Alipay result; marks its order paid if Alipay paid it
        s.on(CommunityServer.BUSINESS + "pay/updateTradeStatusOfFundpay.json", call -> {
            String tradeNo;
            try {
                // Only out_trade_no is read from the result. An Alipay App Pay result also carries
                // a sign beside alipay_trade_app_pay_response, but that sign is never checked
                // here. The result is accepted only when markAlipayPaid has already listed the
                // order.
                JsonObject r = new JsonParser().parse(str(call.json(), "resultOfOrder")).getAsJsonObject()
                        .getAsJsonObject("alipay_trade_app_pay_response");
                tradeNo = str(r, "out_trade_no");
            } catch (RuntimeException e) {
                throw new CommunityServer.Refused("40004", "支付结果无效");
            }
            JsonObject o = find(s.table("orders"), "order_id", tradeNo);
            if (o == null || find(s.table("paidAtAlipay"), "order_id", tradeNo) == null) {
                throw new CommunityServer.Refused("40004", "支付结果无效");
            }
            settle(s, o);
            return new JsonObject();
        });
        // JSON KJTPayInfoBody: returnData = this server's cashier page for the order
        s.on(CommunityServer.BUSINESS + "merchant/payChannel.json", call -> {
            JsonObject o = unpaidOrder(s, str(call.json(), "orderId"));
            JsonObject data = new JsonObject();
            data.addProperty("returnData", s.base() + CASHIER + "?tradeNo=" + str(o, "order_id"));
            return CommunityServer.data(data);
        });
        // the cashier page: leads to kjt:payreturn only once the trade is paid
        s.on(CASHIER, call -> {
            JsonObject o = find(s.table("orders"), "order_id", call.param("tradeNo"));
            boolean paid = o != null && o.get("paid").getAsBoolean();
            String html = "<html><body>快捷通收银台 " + call.param("tradeNo") + (paid
                    ? "<script>location.href='kjt:payreturn'</script>" : " 待支付") + "</body></html>";
            throw new CommunityServer.Raw(html.getBytes(StandardCharsets.UTF_8));
        });
        // JSON tradeNo: success once the trade is paid
        s.on(CommunityServer.BUSINESS + "merchant/confirmPayment.json", call -> {
            JsonObject o = find(s.table("orders"), "order_id", str(call.json(), "tradeNo"));
            if (o == null || !o.get("paid").getAsBoolean()) {
                throw new CommunityServer.Refused("40005", "订单未支付");
            }
            JsonObject members = new JsonObject();
            members.addProperty("retInfo", "支付成功");
            return members;
        });
    }

    public static JsonObject newOrder(CommunityServer s, String userId, String communityId, String roomId, String type, String ids) {
        JsonObject community = find(s.table("communities"), "community_id", communityId);
        double price = 0;
        for (String id : ids.split(",")) {
            price += Double.parseDouble(str(find(s.table("lifePayments"), "lifepayment_id", id), "price"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", String.valueOf(orderSeq.incrementAndGet()));
        o.addProperty("ids", ids);
        o.addProperty("userId", userId);
        o.addProperty("communityId", communityId);
        o.addProperty("roomId", roomId);
        o.addProperty("type", type);
        o.addProperty("paymentType", type);
        o.addProperty("community_name", str(community, "community_name"));
        o.addProperty("paymentPrice", String.format("%.2f", price));
        o.addProperty("addTime", "");
        o.addProperty("paid", false);
        s.table("orders").add(o);
        return o;
    }

    private static JsonObject orderString(JsonObject o) {
        JsonObject data = new JsonObject();
        // This order string puts out_trade_no, total_amount and subject at the top level and has
        // no biz_content, charset, timestamp, sign_type or sign. That differs from an Alipay App
        // Pay order string, where those trade fields sit inside the biz_content JSON and the whole
        // string is signed.
        data.addProperty("content", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + str(o, "order_id")
                + "&total_amount=" + str(o, "paymentPrice") + "&subject=" + ("7".equals(str(o, "type")) ? "车位费" : "物业费"));
        return data;
    }

    private static JsonObject unpaidOrder(CommunityServer s, String orderId) throws CommunityServer.Refused {
        JsonObject o = find(s.table("orders"), "order_id", orderId);
        if (o == null) {
            throw new CommunityServer.Refused("40006", "订单不存在");
        }
        if (o.get("paid").getAsBoolean()) {
            throw new CommunityServer.Refused("40007", "订单已支付");
        }
        return o;
    }

    /** The order paid: its fee items paid, the time of payment kept. */
    private static void settle(CommunityServer s, JsonObject o) {
        o.addProperty("paid", true);
        o.addProperty("addTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        for (String id : str(o, "ids").split(",")) {
            JsonObject p = find(s.table("lifePayments"), "lifepayment_id", id);
            if (p != null) {
                p.addProperty("status", "2");
            }
        }
    }
}
