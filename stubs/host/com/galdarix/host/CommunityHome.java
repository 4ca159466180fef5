package com.galdarix.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in part of the community server (see {@link CommunityServer}): the home tab, channels,
 * cars and doors, public cameras. Answers from the server's tables:
 * "channels" (communityId and the Channel members: itemname, innerName, userSelected, channelId),
 * the default tiles of a community; "userChannels" (user_id, community_id, data) as saved;
 * "unread" (roomId, userId, count); "homeAds" (communityId, adId, imgUrl, innerText, goodsId),
 * "shopAds" (adId, innerText, goodsId); "groupBuying" (communityId, proId, goodsName, imgURL,
 * price); "otherItems" (communityId, id); "butlers" (communityId, bulterId, bulterName,
 * bulterMobile); "cars" (userId, communityId, roomId, carcode, status 1 locked / 0 unlocked);
 * "doors" (id, name, devtype, communityId, ip, doorID, contNO: the remote doors, opened ones go
 * to "openedDoors"); "doorUnits" (communityId, mac, type, name, number, password: BLE doors);
 * "monitorAccounts" (communityId, monitor_user, monitor_password); "monitorAuth" (userId,
 * communityId, monitorId, monitorStatus 0 none, 1 pending, 2 granted, 3 refused).
 * A user's communities are those of the rooms bound to them ("bindings", "rooms": CommunityHouses).
 */
final class CommunityHome {

    private CommunityHome() {
    }

    static void install(final CommunityServer s) {
        String b = CommunityServer.BUSINESS;
        // the user's saved tiles for the community, else the community's default tiles
        s.on(b + "Frequency/queryNewUserFrequency.json", call -> {
            JsonObject body = call.json();
            for (JsonElement e : s.table("userChannels")) {
                if (str(e, "user_id").equals(str(body, "user_id")) && str(e, "community_id").equals(str(body, "community_id"))) {
                    return CommunityServer.data(e.getAsJsonObject().get("data"));
                }
            }
            return CommunityServer.data(inCommunity(s.table("channels"), str(body, "community_id")));
        });
        // the user's tiles for a community, replacing the saved ones
        s.on(b + "Frequency/saveUserfrequency.json", call -> {
            JsonObject body = call.json();
            JsonArray saved = s.table("userChannels");
            for (int i = saved.size() - 1; i >= 0; i--) {
                if (str(saved.get(i), "user_id").equals(str(body, "user_id"))
                        && str(saved.get(i), "community_id").equals(str(body, "community_id"))) {
                    saved.remove(i);
                }
            }
            saved.add(body);
            return new JsonObject();
        });
        s.on(b + "message/getUserMessageCountByNoRead.json", call -> {
            int count = 0;
            for (JsonElement e : s.table("unread")) {
                if (str(e, "roomId").equals(call.param("room_id")) && str(e, "userId").equals(call.param("userId"))) {
                    count += e.getAsJsonObject().get("count").getAsInt();
                }
            }
            JsonObject members = new JsonObject();
            members.addProperty("commCount", count);
            return members;
        });
        s.on(b + "Advertisement/HomeAds.json", call -> CommunityServer.data(inCommunity(s.table("homeAds"), call.param("communityId"))));
        s.on(b + "Advertisement/getHomeAdsDetail.json", call -> CommunityServer.data(byId(s.table("homeAds"), "adId", call.param("id"))));
        s.on(b + "Advertisement/getShopAdsDetail.json", call -> CommunityServer.data(byId(s.table("shopAds"), "adId", call.param("id"))));
        // the community's group-buying goods, paged by offset and limit
        s.on(b + "Advertisement/goodsGroupBuyingList.json", call -> {
            JsonArray all = inCommunity(s.table("groupBuying"), call.param("id"));
            JsonArray page = new JsonArray();
            int offset = Integer.parseInt(call.param("offset"));
            for (int i = offset; i < all.size() && page.size() < Integer.parseInt(call.param("limit")); i++) {
                page.add(all.get(i));
            }
            return CommunityServer.data(page);
        });
        s.on(b + "otherItem/getOtherItem.json", call -> {
            JsonArray items = inCommunity(s.table("otherItems"), call.param("communityId"));
            if (items.size() == 0) {
                throw new CommunityServer.Refused("20001", "no other item");
            }
            JsonObject members = new JsonObject();
            members.add("otherItem", items.get(0));
            return members;
        });
        s.on(b + "Frequency/queryButlerInfoByUserId.json", call ->
                CommunityServer.data(inCommunity(s.table("butlers"), str(call.json(), "community_id"))));
        // the remote doors: open only a door of a community where the user has a room
        s.on(CommunityServer.DEPOT + "openDoor.json", call -> {
            JsonObject door = byId(s.table("doors"), "doorID", call.param("doorID"));
            JsonObject result = new JsonObject();
            boolean opens = door != null && str(door, "communityId").equals(call.param("community_id"))
                    && str(door, "contNO").equals(call.param("ContNO")) && str(door, "ip").equals(call.param("ip"));
            result.addProperty("status", opens ? 1 : 0);
            if (opens) {
                s.table("openedDoors").add(door);
            }
            JsonArray results = new JsonArray();
            results.add(result);
            JsonObject members = new JsonObject();
            members.add("result", results);
            return members;
        });
        // the BLE door units of the user's communities
        s.on(b + "minjApi/getMinNewDoor.json", call -> {
            JsonArray units = new JsonArray();
            for (JsonElement u : s.table("doorUnits")) {
                if (userInCommunity(s, call.param("user_id"), str(u, "communityId"))) {
                    units.add(u);
                }
            }
            return CommunityServer.data(units);
        });
        // the car of the user's room: state, lock, unlock
        s.on(CommunityServer.DEPOT + "querycar.json", call -> CommunityServer.data(cars(s, call, -1)));
        s.on(CommunityServer.DEPOT + "lockcar.json", call -> CommunityServer.data(cars(s, call, 1)));
        s.on(CommunityServer.DEPOT + "unlockcar.json", call -> CommunityServer.data(cars(s, call, 0)));
        // public cameras: the community's account, the user's permissions, permission requests
        s.on(b + "monitor/getMonitorAccount.json", call -> {
            if (!userInCommunity(s, call.param("user_id"), call.param("community_id"))) {
                throw new CommunityServer.Refused("20001", "not a resident");
            }
            JsonArray accounts = inCommunity(s.table("monitorAccounts"), call.param("community_id"));
            if (accounts.size() == 0) {
                throw new CommunityServer.Refused("20001", "no monitor account");
            }
            return CommunityServer.data(accounts.get(0));
        });
        s.on(b + "monitor/getMonitorAuthList.json", call -> {
            JsonArray asked = new JsonParser().parse(call.param("monitors")).getAsJsonArray();
            for (JsonElement m : asked) {
                JsonObject auth = auth(s, call.param("user_id"), call.param("community_id"), str(m, "monitorId"));
                m.getAsJsonObject().addProperty("monitorStatus", auth == null ? "0" : str(auth, "monitorStatus"));
            }
            return CommunityServer.data(asked);
        });
        s.on(b + "monitor/applyMonitorPermission.json", call -> {
            JsonObject auth = auth(s, call.param("user_id"), call.param("community_id"), call.param("monitor_id"));
            if (auth == null) {
                auth = new JsonObject();
                auth.addProperty("userId", call.param("user_id"));
                auth.addProperty("communityId", call.param("community_id"));
                auth.addProperty("monitorId", call.param("monitor_id"));
                s.table("monitorAuth").add(auth);
            }
            auth.addProperty("monitorStatus", "1");
            return new JsonObject();
        });
    }

    /**
     * The cars of the call's user, community and room: their state (status 1 locked, 0 unlocked),
     * or with lock 0 or 1 the state set and the result of each (status 1 done). No car: retCode "1".
     */
    private static JsonArray cars(CommunityServer s, CommunityServer.Call call, int lock) throws CommunityServer.Refused {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.table("cars")) {
            if (str(e, "userId").equals(call.param("user_id")) && str(e, "communityId").equals(call.param("community_id"))
                    && str(e, "roomId").equals(call.param("room_id"))) {
                if (lock >= 0) {
                    e.getAsJsonObject().addProperty("status", lock);
                    JsonObject done = e.getAsJsonObject().deepCopy();
                    done.addProperty("status", 1);
                    found.add(done);
                } else {
                    found.add(e);
                }
            }
        }
        if (found.size() == 0) {
            throw new CommunityServer.Refused("1", "no car");
        }
        return found;
    }

    private static JsonObject auth(CommunityServer s, String userId, String communityId, String monitorId) {
        for (JsonElement e : s.table("monitorAuth")) {
            if (str(e, "userId").equals(userId) && str(e, "communityId").equals(communityId)
                    && str(e, "monitorId").equals(monitorId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean userInCommunity(CommunityServer s, String userId, String communityId) {
        for (JsonElement e : s.table("bindings")) {
            JsonObject room = byId(s.table("rooms"), "id", str(e, "roomId"));
            if (str(e, "userId").equals(userId) && room != null && str(room, "communityId").equals(communityId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray inCommunity(JsonArray table, String communityId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : table) {
            if (str(e, "communityId").equals(communityId)) {
                found.add(e);
            }
        }
        return found;
    }

    private static JsonObject byId(JsonArray table, String key, String id) {
        for (JsonElement e : table) {
            if (str(e, key).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonElement e, String member) {
        JsonElement m = e.getAsJsonObject().get(member);
        return m == null || m.isJsonNull() ? "" : m.getAsString();
    }
}
