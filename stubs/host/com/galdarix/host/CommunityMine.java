/*
 * Every route matches request parameters against the in-memory tables and makes no session check.
 * A caller counts as a room's owner only when its bindings entry has userType "1" and a status
 * other than "0". A bindings entry with status "0" is a pending family application, not a member.
 */
package com.galdarix.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

import static com.galdarix.host.CommunityHouses.find;
import static com.galdarix.host.CommunityHouses.str;

/**
 * Stand-in part of the community business server (see {@link CommunityServer}) for the main frame
 * and the Me tab: the update check and the APK it announces, the user's head image and nickname,
 * feedback, family members and applications, app visits. Answers from the server's tables:
 * "appVersions" (appType, appVersion (optional: any version), type -1/0/1/2, updateVersion,
 * description, qualifyMsg; installUrl is {@link #APK} on this server), "apk" (one object, base64:
 * the APK's bytes), "users" (user_id, nickName, mobile, photo), "bindings" and "rooms" and
 * "communities" (see {@link CommunityHouses}), "openOrders" (userId: members that can't be
 * removed); it fills "suggestions", "headImages" and "appVisits".
 */
final class CommunityMine {

    static final String APK = "/download/anzhu.apk";

    private CommunityMine() {
    }

    static void install(final CommunityServer s) {
        // the update for this app type and version; type 0 when none is kept
        s.on(CommunityServer.BUSINESS + "forceUpdate/androidUpdateInfo.json", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("type", 0);
            for (JsonElement e : s.table("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "appType").equals(call.param("appType"))
                        && (!v.has("appVersion") || str(v, "appVersion").equals(call.param("appVersion")))) {
                    data = v.deepCopy();
                    data.remove("appType");
                    data.remove("appVersion");
                    data.addProperty("installUrl", s.base() + APK);
                }
            }
            return CommunityServer.data(data);
        });
        s.on(APK, call -> {
            throw new CommunityServer.Raw(Base64.getDecoder().decode(str(s.table("apk").get(0), "base64")));
        });
        // JSON body user_id, imageBase64: kept, the user's photo becomes its URL
        s.on(CommunityServer.BUSINESS + "user/uploadHeadImage.json", call -> {
            JsonObject body = call.json();
            if (str(body, "imageBase64").isEmpty()) {
                throw new CommunityServer.Refused("30001", "图片为空");
            }
            String url = s.base() + "/images/" + UUID.randomUUID() + ".jpg";
            JsonObject image = new JsonObject();
            image.addProperty("userId", str(body, "user_id"));
            image.addProperty("imageBase64", str(body, "imageBase64"));
            image.addProperty("imgSrc", url);
            s.table("headImages").add(image);
            user(s, str(body, "user_id")).addProperty("photo", url);
            JsonObject data = new JsonObject();
            data.addProperty("imgSrc", url);
            return CommunityServer.data(data);
        });
        // form user_id, nick_name
        s.on(CommunityServer.BUSINESS + "user/setUserInfo.json", call -> {
            if (call.param("nick_name") == null || call.param("nick_name").isEmpty()) {
                throw new CommunityServer.Refused("30002", "昵称为空");
            }
            user(s, call.param("user_id")).addProperty("nickName", call.param("nick_name"));
            return new JsonObject();
        });
        // JSON body FeedBackBody, kept as sent
        s.on(CommunityServer.BUSINESS + "suggestion/commitSuggestion.json", call -> {
            if (str(call.json(), "content").isEmpty()) {
                throw new CommunityServer.Refused("30003", "内容为空");
            }
            s.table("suggestions").add(call.json());
            return new JsonObject();
        });
        s.on(CommunityServer.BUSINESS + "accessLog/accessApp.json", call -> {
            JsonObject visit = new JsonObject();
            for (String key : new String[]{"userId", "content", "ua", "imei", "version", "type"}) {
                visit.addProperty(key, call.param(key));
            }
            s.table("appVisits").add(visit);
            return new JsonObject();
        });
        // the room of roomId as the bound user userId sees it: community, room, the other bound
        // members, the count of pending family applications
        s.on(CommunityServer.BUSINESS + "family/getRoomInfo.json", call -> {
            JsonObject mine = binding(s, call.param("roomId"), call.param("userId"));
            if (mine == null || "0".equals(str(mine, "status"))) {
                throw new CommunityServer.Refused("40001", "您未绑定该房屋");
            }
            JsonObject room = find(s.table("rooms"), "id", call.param("roomId"));
            JsonObject community = find(s.table("communities"), "community_id", str(room, "communityId"));
            JsonArray members = new JsonArray();
            int applyCount = 0;
            for (JsonElement e : s.table("bindings")) {
                if (!str(e, "roomId").equals(call.param("roomId")) || e == mine) {
                    continue;
                }
                if ("0".equals(str(e, "status"))) {
                    applyCount++;
                } else {
                    members.add(member(s, e));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", call.param("userId"));
            data.addProperty("userType", Integer.parseInt(str(mine, "userType")));
            data.addProperty("communityName", str(community, "community_name"));
            data.addProperty("communityImg", str(community, "logo"));
            data.addProperty("roomName", str(room, "area") + "区" + str(room, "building") + "栋"
                    + str(room, "unit") + "单元" + str(room, "room"));
            data.addProperty("applyCount", applyCount);
            data.add("memberList", members);
            return CommunityServer.data(data);
        });
        // the owner userId removes memberId from roomId, unless the member has open orders (retCode 1)
        s.on(CommunityServer.BUSINESS + "family/deleteFamily.json", call -> {
            owner(s, call.param("roomId"), call.param("userId"));
            JsonObject member = binding(s, call.param("roomId"), call.param("memberId"));
            if (member == null) {
                throw new CommunityServer.Refused("40003", "该家人不存在");
            }
            if (find(s.table("openOrders"), "userId", call.param("memberId")) != null) {
                throw new CommunityServer.Refused("1", "该家人有未完成的订单");
            }
            s.table("bindings").remove(member);
            return new JsonObject();
        });
        // the pending family applications to roomId (memberStatus 0)
        s.on(CommunityServer.BUSINESS + "family/getNewFamilyList.json", call -> {
            owner(s, call.param("roomId"), call.param("userId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("bindings")) {
                if (str(e, "roomId").equals(call.param("roomId")) && "0".equals(str(e, "status"))) {
                    JsonObject apply = member(s, e);
                    apply.addProperty("memberStatus", 0);
                    list.add(apply);
                }
            }
            return CommunityServer.data(list);
        });
        // type "1": the application of memberId is passed (bound), "-1": dropped
        s.on(CommunityServer.BUSINESS + "family/checkNewFamilyApply.json", call -> {
            owner(s, call.param("roomId"), call.param("userId"));
            JsonObject apply = binding(s, call.param("roomId"), call.param("memberId"));
            if (apply == null || !"0".equals(str(apply, "status"))) {
                throw new CommunityServer.Refused("40004", "该申请不存在");
            }
            if ("1".equals(call.param("type"))) {
                apply.addProperty("status", "1");
            } else {
                s.table("bindings").remove(apply);
            }
            return new JsonObject();
        });
    }

    private static JsonObject binding(CommunityServer s, String roomId, String userId) {
        for (JsonElement e : s.table("bindings")) {
            if (str(e, "roomId").equals(roomId) && str(e, "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void owner(CommunityServer s, String roomId, String userId) throws CommunityServer.Refused {
        JsonObject mine = binding(s, roomId, userId);
        if (mine == null || !"1".equals(str(mine, "userType")) || "0".equals(str(mine, "status"))) {
            throw new CommunityServer.Refused("40002", "您不是该房屋的业主");
        }
    }

    private static JsonObject member(CommunityServer s, JsonElement binding) {
        JsonObject user = find(s.table("users"), "user_id", str(binding, "userId"));
        JsonObject member = new JsonObject();
        member.addProperty("userId", str(binding, "userId"));
        member.addProperty("userType", Integer.parseInt(str(binding, "userType")));
        member.addProperty("userName", str(user, "nickName"));
        member.addProperty("phoneNumber", str(user, "mobile"));
        member.addProperty("userImg", str(user, "photo"));
        return member;
    }

    /** The user kept under userId, added if absent. */
    private static JsonObject user(CommunityServer s, String userId) {
        JsonObject user = find(s.table("users"), "user_id", userId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", userId);
            s.table("users").add(user);
        }
        return user;
    }
}
