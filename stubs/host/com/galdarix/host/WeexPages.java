package com.galdarix.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in part of the community business server (see {@link CommunityServer}) for the Weex pages'
 * native modules and pickers (service.Api). Answers from the server's tables:
 * "areas" (area_id, area_name, parent_id), "communities" (community_id, community_name, areaCode),
 * "rooms" (id, communityId, area, building, unit, floor, room), "channels" (community_id and the
 * channel's fields), "categories" (id, storeType), "couriers" (community_id, workerId, workerName);
 * a courier choice is kept in "courierChoices" (workerId, workerName, orderType, orderId).
 */
final class WeexPages {

    private WeexPages() {
    }

    static void install(final CommunityServer s) {
        final String b = CommunityServer.BUSINESS;
        // the areas under area_id
        s.on(b + "location/getAreaList.json", call -> data(s.table("areas"), "parent_id", call.param("area_id")));
        // the communities whose areaCode is area_id
        s.on(b + "location/getCommunityListOfArea.json", call -> data(s.table("communities"), "areaCode", call.param("area_id")));
        // the distinct names of one level (0 area, 1 building, 2 unit, 3 floor) under the given ones
        s.on(b + "location/getCommunityDistrict.json", call -> {
            String[] keys = {"area", "building", "unit", "floor"};
            int level = Integer.parseInt(call.param("level_type"));
            Set<String> names = new LinkedHashSet<>();
            for (JsonElement e : rooms(s, call, level)) {
                names.add(e.getAsJsonObject().get(keys[level]).getAsString());
            }
            JsonArray data = new JsonArray();
            for (String n : names) {
                data.add(n);
            }
            return CommunityServer.data(data);
        });
        // the rooms (id, room) of a floor
        s.on(b + "location/getCommunityRoomId.json", call -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : rooms(s, call, 4)) {
                JsonObject room = new JsonObject();
                room.add("id", e.getAsJsonObject().get("id"));
                room.add("room", e.getAsJsonObject().get("room"));
                data.add(room);
            }
            return CommunityServer.data(data);
        });
        s.on(b + "Frequency/getChannel.json", call -> data(s.table("channels"), "community_id", call.param("community_id")));
        s.on(b + "merchant/getClassify.json", call -> CommunityServer.data(s.table("categories")));
        s.on(b + "Service/getCouriers.json", call -> {
            JsonObject members = new JsonObject();
            members.add("list", data(s.table("couriers"), "community_id", call.param("community_id")).get("data"));
            return members;
        });
        s.on(b + "Service/choosedCourier.json", call -> {
            JsonObject choice = new JsonObject();
            for (String k : new String[]{"workerId", "workerName", "orderType", "orderId"}) {
                choice.addProperty(k, call.param(k));
            }
            s.table("courierChoices").add(choice);
            return new JsonObject();
        });
    }

    /** The elements of table whose key equals value, as the frame's data. */
    private static JsonObject data(JsonArray table, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : table) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                found.add(e);
            }
        }
        return CommunityServer.data(found);
    }

    /** The rooms of the call's community matching its area, building, unit and floor, as many as level names. */
    private static JsonArray rooms(CommunityServer s, CommunityServer.Call call, int level) {
        String[] keys = {"area", "building", "unit", "floor"};
        JsonArray found = new JsonArray();
        for (JsonElement e : s.table("rooms")) {
            JsonObject room = e.getAsJsonObject();
            boolean match = room.get("communityId").getAsString().equals(call.param("community_id"));
            for (int i = 0; i < level && match; i++) {
                match = room.get(keys[i]).getAsString().equals(call.param(keys[i]));
            }
            if (match) {
                found.add(room);
            }
        }
        return found;
    }
}
