package com.galdarix.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in part of the community business server (see {@link CommunityServer}): communities by
 * name, buildings and rooms, a room's owner and family requests, binding requests and each user's
 * houses. Answers from the server's tables:
 * "communities" (community_id, community_name, community_type, areaCode, community_sn),
 * "rooms" (id, communityId, area, building, unit, floor, room),
 * "users" (user_id, nickName, mobile, photo),
 * "bindings" (userId, roomId, userType "1" owner / "2" family, status "0" pending, "1" bound,
 * "8" bound and the user's current house),
 * "propertyTels" (communityId, telephone).
 */
final class CommunityHouses {

    private CommunityHouses() {
    }

    static void install(final CommunityServer s) {
        // communities whose name contains likesName (form field)
        s.on(CommunityServer.BUSINESS + "location/getCommunityListByLikesName.json", call -> {
            String likes = call.param("likesName") == null ? "" : call.param("likesName");
            JsonArray found = new JsonArray();
            for (JsonElement c : s.table("communities")) {
                if (str(c, "community_name").contains(likes)) {
                    found.add(c);
                }
            }
            return CommunityServer.data(found);
        });
        // the rooms of community_id as area -> buildingList -> unit_list -> floor_list -> room_list
        s.on(CommunityServer.BUSINESS + "location/getNewCommunityBuildingInfo.json", call -> {
            JsonArray areas = new JsonArray();
            for (JsonElement e : s.table("rooms")) {
                if (!str(e, "communityId").equals(call.param("community_id"))) {
                    continue;
                }
                JsonObject area = child(areas, "area", str(e, "area"), "buildingList");
                JsonObject building = child(area.getAsJsonArray("buildingList"), "building", str(e, "building"), "unit_list");
                JsonObject unit = child(building.getAsJsonArray("unit_list"), "unit", str(e, "unit"), "floor_list");
                JsonObject floor = child(unit.getAsJsonArray("floor_list"), "floor", str(e, "floor"), "room_list");
                JsonObject room = new JsonObject();
                room.addProperty("id", e.getAsJsonObject().get("id").getAsInt());
                room.addProperty("room", str(e, "room"));
                floor.getAsJsonArray("room_list").add(room);
            }
            return CommunityServer.data(areas);
        });
        // the room's owner (latest owner request) and the status of the caller's family request;
        // retCode "1" when the room has no owner
        s.on(CommunityServer.BUSINESS + "location/getUserInfoOfRoom.json", call -> {
            String roomId = call.param("room_id");
            JsonObject owner = null;
            String memberStatus = null;
            for (JsonElement e : s.table("bindings")) {
                if (!str(e, "roomId").equals(roomId)) {
                    continue;
                }
                if ("1".equals(str(e, "userType"))) {
                    owner = e.getAsJsonObject();
                } else if (str(e, "userId").equals(call.param("user_id"))) {
                    memberStatus = str(e, "status");
                }
            }
            if (owner == null) {
                throw new CommunityServer.Refused("1", "该房屋暂无业主");
            }
            JsonObject user = find(s.table("users"), "user_id", str(owner, "userId"));
            JsonObject data = new JsonObject();
            data.addProperty("userId", str(owner, "userId"));
            data.addProperty("nickName", user == null ? "" : str(user, "nickName"));
            data.addProperty("mobile", user == null ? "" : str(user, "mobile"));
            data.addProperty("photo", user == null ? "" : str(user, "photo"));
            data.addProperty("status", "8".equals(str(owner, "status")) ? "1" : str(owner, "status"));
            data.add("member_status", memberStatus == null ? JsonNull.INSTANCE : new JsonPrimitive(
                    "8".equals(memberStatus) ? "1" : memberStatus));
            return CommunityServer.data(data);
        });
        // the property telephones of the community
        s.on(CommunityServer.BUSINESS + "contact/getPropertyTel.json", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : s.table("propertyTels")) {
                if (str(e, "communityId").equals(call.param("communityId"))) {
                    found.add(e);
                }
            }
            return CommunityServer.data(found);
        });
        // a binding request (form host_name, phone, user_id, room_id, user_type), pending review
        s.on(CommunityServer.BUSINESS + "location/bindRoom.json", call -> {
            String roomId = call.param("room_id");
            if (find(s.table("rooms"), "id", roomId) == null) {
                throw new CommunityServer.Refused("20002", "房间不存在");
            }
            for (JsonElement e : s.table("bindings")) {
                if (str(e, "roomId").equals(roomId) && (str(e, "userId").equals(call.param("user_id"))
                        || "1".equals(call.param("user_type")) && "1".equals(str(e, "userType")))) {
                    throw new CommunityServer.Refused("20003", "该房屋已有申请，请勿重复提交");
                }
            }
            JsonObject binding = new JsonObject();
            binding.addProperty("userId", call.param("user_id"));
            binding.addProperty("roomId", roomId);
            binding.addProperty("userType", call.param("user_type"));
            binding.addProperty("status", "0");
            s.table("bindings").add(binding);
            return new JsonObject();
        });
        // the user's houses with community, address and binding status
        s.on(CommunityServer.BUSINESS + "userInfo/myAddress.json", call -> {
            JsonArray houses = new JsonArray();
            for (JsonElement e : s.table("bindings")) {
                if (!str(e, "userId").equals(call.param("userId"))) {
                    continue;
                }
                JsonObject room = find(s.table("rooms"), "id", str(e, "roomId"));
                JsonObject community = find(s.table("communities"), "community_id", str(room, "communityId"));
                JsonObject house = new JsonObject();
                house.addProperty("roomId", room.get("id").getAsInt());
                house.addProperty("communityId", str(room, "communityId"));
                house.addProperty("communityName", community == null ? "" : str(community, "community_name"));
                house.addProperty("communitySn", community == null ? "" : str(community, "community_sn"));
                house.addProperty("address", str(room, "area") + "区" + str(room, "building") + "栋"
                        + str(room, "unit") + "单元" + str(room, "room"));
                house.addProperty("status", str(e, "status"));
                house.addProperty("userType", Integer.parseInt(str(e, "userType")));
                houses.add(house);
            }
            return CommunityServer.data(houses);
        });
        // makes a bound house the user's current one (status "8"; the former current one "1")
        s.on(CommunityServer.BUSINESS + "userInfo/saveUserInfo.json", call -> {
            JsonObject chosen = null;
            for (JsonElement e : s.table("bindings")) {
                JsonObject room = find(s.table("rooms"), "id", str(e, "roomId"));
                if (str(e, "userId").equals(call.param("userId")) && str(e, "roomId").equals(call.param("roomId"))
                        && str(room, "communityId").equals(call.param("communityId"))
                        && !"0".equals(str(e, "status"))) {
                    chosen = e.getAsJsonObject();
                }
            }
            if (chosen == null) {
                throw new CommunityServer.Refused("20004", "未绑定该房屋");
            }
            for (JsonElement e : s.table("bindings")) {
                if (str(e, "userId").equals(call.param("userId")) && "8".equals(str(e, "status"))) {
                    e.getAsJsonObject().addProperty("status", "1");
                }
            }
            chosen.addProperty("status", "8");
            return new JsonObject();
        });
    }

    static String str(JsonElement o, String name) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject find(JsonArray table, String key, String value) {
        for (JsonElement e : table) {
            if (str(e, key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The element of list whose key is value, added (with an empty list named listName) if absent. */
    private static JsonObject child(JsonArray list, String key, String value, String listName) {
        JsonObject found = find(list, key, value);
        if (found == null) {
            found = new JsonObject();
            found.addProperty(key, value);
            found.add(listName, new JsonArray());
            list.add(found);
        }
        return found;
    }
}
