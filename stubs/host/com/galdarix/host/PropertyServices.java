/*
 * install registers one handler per path on the shared CommunityServer, and each handler reads and
 * changes that server's tables in place. ordersSure moves an order only from status 2 to 3, and
 * ordersEva only from 3 to 4. An order is found by dispatch_number and moduleid together, and a
 * lookup that finds nothing throws Refused with code 30001. A new order's dispatch number and a
 * new visitant's id are both derived from the table's current size. str turns a missing element or
 * a missing or null field into an empty string, so the equals comparisons never receive null.
 */
package com.galdarix.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in part of the community business server (see {@link CommunityServer}): property
 * services. Answers from the server's tables:
 * "orders" (dispatch_number, userid, moduleid "BX" repair / "KD" parcel / "CP" suggestion or
 * praise, module, type, description, worker, mobile, photo_path, servicetime, order_status 1 wait,
 * 2 in process, 3 done, 4 rated (CP: 0 unanswered, 1 answered), add_time, applyName, address,
 * company, reply_content, photos, eva, evalutionNumber, responseTime),
 * "repairPrices" (communityId, name, price), "doors" (id, name, devtype, communityId),
 * "visitants" (the invitations as sent, with their id); doors are those of the communities of the
 * user's rooms ("bindings" and "rooms", see CommunityHouses).
 */
final class PropertyServices {

    private PropertyServices() {
    }

    static void install(final CommunityServer s) {
        // the user's orders, with status servicenum if given, paged by offset and limit
        s.on(CommunityServer.BUSINESS + "Service/getList.json", call -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.table("orders")) {
                String status = call.param("servicenum");
                if (str(e, "userid").equals(call.param("userid"))
                        && (status == null || status.isEmpty() || str(e, "order_status").equals(status))) {
                    mine.add(e);
                }
            }
            int offset = Integer.parseInt(call.param("offset"));
            int limit = Integer.parseInt(call.param("limit"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < mine.size() && i < offset + limit; i++) {
                page.add(mine.get(i));
            }
            return CommunityServer.data(page);
        });
        // the user confirms an order in process as done
        s.on(CommunityServer.BUSINESS + "Service/ordersSure.json", call -> {
            JsonObject order = order(s, call.param("module"), call.param("ordersnum"));
            if (order.get("order_status").getAsInt() != 2) {
                throw new CommunityServer.Refused("30002", "订单不在处理中");
            }
            order.addProperty("order_status", 3);
            return new JsonObject();
        });
        // the user rates a done order
        s.on(CommunityServer.BUSINESS + "Service/ordersEva.json", call -> {
            JsonObject order = order(s, call.param("module"), call.param("ordersnum"));
            if (order.get("order_status").getAsInt() != 3) {
                throw new CommunityServer.Refused("30003", "订单未完成");
            }
            order.addProperty("order_status", 4);
            order.addProperty("eva", call.param("eva"));
            order.addProperty("evalutionNumber", Integer.parseInt(call.param("evalutionNumber")));
            order.addProperty("responseTime", Integer.parseInt(call.param("responseTime")));
            return new JsonObject();
        });
        // one order's details; CP status as text
        s.on(CommunityServer.BUSINESS + "Service/getDetailsList.json", call -> {
            JsonObject order = order(s, call.param("module"), call.param("servicenum"));
            JsonObject detail = order.deepCopy();
            int status = order.get("order_status").getAsInt();
            detail.addProperty("order_status", "CP".equals(str(order, "moduleid"))
                    ? (status == 0 ? "未回复" : "已回复") : String.valueOf(status));
            detail.addProperty("content", str(order, "eva"));
            detail.addProperty("order_taker", str(order, "worker"));
            detail.addProperty("service_time", str(order, "servicetime"));
            detail.add("photo_path", order.has("photos") ? order.get("photos") : new JsonArray());
            return CommunityServer.data(detail);
        });
        // a suggestion (cp_type 1) or praise (2): kept as an unanswered CP order
        s.on(CommunityServer.BUSINESS + "ComplaintPraise/saveComplaintPraise.json", call -> {
            JsonObject body = call.json();
            if (str(body, "description").isEmpty()) {
                throw new CommunityServer.Refused("30004", "描述不能为空");
            }
            JsonObject order = newOrder(s, str(body, "user_id"), "CP", "建议表扬", 0);
            order.addProperty("type", "2".equals(str(body, "cp_type")) ? "表扬" : "建议");
            order.addProperty("cp_type", body.get("cp_type").getAsInt());
            order.addProperty("room_id", str(body, "room_id"));
            order.addProperty("community_id", str(body, "community_id"));
            order.addProperty("description", str(body, "description"));
            order.add("photos", body.has("photo_list") ? body.get("photo_list") : new JsonArray());
            return new JsonObject();
        });
        // the repair price list of the community
        s.on(CommunityServer.BUSINESS + "Repair/getRepairQuotation.json", call -> {
            JsonArray prices = new JsonArray();
            for (JsonElement e : s.table("repairPrices")) {
                if (str(e, "communityId").equals(call.param("community_id"))) {
                    prices.add(e);
                }
            }
            return CommunityServer.data(prices);
        });
        // a repair request (if_home 1 public area, 0 home with other_time): a waiting BX order
        s.on(CommunityServer.BUSINESS + "Repair/repair.json", call -> {
            JsonObject body = call.json();
            if (str(body, "room_id").isEmpty() || str(body, "desc").isEmpty()) {
                throw new CommunityServer.Refused("30005", "报修信息不完整");
            }
            JsonObject order = newOrder(s, str(body, "open_id"), "BX", "报修", 1);
            order.addProperty("if_home", body.get("if_home").getAsInt());
            order.addProperty("room_id", str(body, "room_id"));
            order.addProperty("description", str(body, "desc"));
            order.addProperty("servicetime", str(body, "other_time"));
            order.add("photos", body.has("photo") ? body.get("photo") : new JsonArray());
            return new JsonObject();
        });
        // the doors of the communities where the user has a room
        s.on(CommunityServer.BUSINESS + "minjApi/getMinjNewList.json", call -> {
            JsonArray doors = new JsonArray();
            for (JsonElement d : s.table("doors")) {
                for (JsonElement b : s.table("bindings")) {
                    JsonObject room = find(s.table("rooms"), "id", str(b, "roomId"));
                    if (str(b, "userId").equals(call.param("user_id")) && room != null
                            && str(room, "communityId").equals(str(d, "communityId")) && !doors.contains(d)) {
                        doors.add(d);
                    }
                }
            }
            return CommunityServer.data(doors);
        });
        // an invitation: kept with its id; the share link carries the id
        s.on(CommunityServer.BUSINESS + "visitant/saveNewVisitant.json", call -> {
            JsonObject visitant = call.json();
            if (find(s.table("doors"), "id", str(visitant, "entranceGuardId")) == null) {
                throw new CommunityServer.Refused("30006", "门禁不存在");
            }
            int id = s.table("visitants").size() + 1;
            visitant.addProperty("id", id);
            s.table("visitants").add(visitant);
            JsonObject members = new JsonObject();
            members.addProperty("shareUrl", s.base() + "/visitant/open.html?id=" + id);
            return members;
        });
    }

    private static JsonObject newOrder(CommunityServer s, String userId, String moduleId, String module, int status) {
        JsonObject order = new JsonObject();
        order.addProperty("dispatch_number", 1000L + s.table("orders").size() + 1);
        order.addProperty("userid", userId);
        order.addProperty("moduleid", moduleId);
        order.addProperty("module", module);
        order.addProperty("order_status", status);
        s.table("orders").add(order);
        return order;
    }

    private static JsonObject order(CommunityServer s, String module, String number) throws CommunityServer.Refused {
        for (JsonElement e : s.table("orders")) {
            if (str(e, "dispatch_number").equals(number) && str(e, "moduleid").equals(module)) {
                return e.getAsJsonObject();
            }
        }
        throw new CommunityServer.Refused("30001", "订单不存在");
    }

    private static String str(JsonElement o, String name) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(JsonArray table, String key, String value) {
        for (JsonElement e : table) {
            if (str(e, key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
