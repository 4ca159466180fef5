package com.galdarix.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;

import static com.galdarix.host.CommunityHouses.str;

/**
 * Stand-in part of the community business server (see {@link CommunityServer}) for the IM: the IM
 * token of a user (asked of the IM cloud stand-in, {@link RongIMClient#issueToken}), friends,
 * groups and their members. Answers from the server's tables: "users" (userId, nickName, mobile,
 * photo), "friends" (userId, friendId), "groups" (groupId, groupName, createUserId, path,
 * members: array of user ids).
 */
final class CommunityIm {

    private CommunityIm() {
    }

    static void install(final CommunityServer s) {
        s.on(CommunityServer.BUSINESS + "user/getToken", call -> {
            JsonObject user = user(s, call.param("userId"));
            JsonObject content = new JsonObject();
            content.addProperty("token", RongIMClient.issueToken(str(user, "userId")));
            JsonObject members = new JsonObject();
            members.add("tokenContent", content);
            return members;
        });
        s.on(CommunityServer.BUSINESS + "user/getUserInfo.json", call -> {
            JsonObject user = user(s, call.param("user_id"));
            JsonObject data = new JsonObject();
            data.addProperty("user_id", Long.parseLong(str(user, "userId")));
            data.addProperty("nick_name", str(user, "nickName"));
            data.addProperty("photo", str(user, "photo"));
            data.addProperty("mobile", str(user, "mobile"));
            return CommunityServer.data(data);
        });
        s.on(CommunityServer.BUSINESS + "friend/getFriendList.json", call -> {
            JsonArray friends = new JsonArray();
            for (JsonElement e : s.table("friends")) {
                if (str(e.getAsJsonObject(), "userId").equals(call.param("user_id"))) {
                    friends.add(member(user(s, str(e.getAsJsonObject(), "friendId"))));
                }
            }
            JsonObject members = new JsonObject();
            members.add("friendList", friends);
            return members;
        });
        s.on(CommunityServer.BUSINESS + "group/getAllGroup.json", call -> {
            JsonArray groups = new JsonArray();
            for (JsonObject g : groupsOf(s, call.param("user_id"))) {
                JsonObject info = new JsonObject();
                info.addProperty("groupId", str(g, "groupId"));
                info.addProperty("groupName", str(g, "groupName"));
                info.addProperty("createUserId", str(g, "createUserId"));
                info.addProperty("groupPortrait", str(g, "path"));
                groups.add(info);
            }
            JsonObject members = new JsonObject();
            members.add("groupList", groups);
            return members;
        });
        s.on(CommunityServer.BUSINESS + "group/getGroupMembers.json", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject g : groupsOf(s, call.param("user_id"))) {
                for (JsonObject m : membersOf(s, g)) {
                    m.addProperty("groupId", str(g, "groupId"));
                    rows.add(m);
                }
            }
            return CommunityServer.data(rows);
        });
        s.on(CommunityServer.BUSINESS + "group/getGroupDetail.json", call -> {
            JsonObject g = group(s, call.param("group_id"));
            JsonObject data = new JsonObject();
            for (String field : new String[]{"groupId", "groupName", "createUserId", "path"}) {
                data.addProperty(field, str(g, field));
            }
            return CommunityServer.data(data);
        });
        s.on(CommunityServer.BUSINESS + "group/getAllGroupUserList.json", call -> {
            JsonArray users = new JsonArray();
            for (JsonObject m : membersOf(s, group(s, call.param("group_id")))) {
                users.add(m);
            }
            JsonObject members = new JsonObject();
            members.add("groupUserList", users);
            return members;
        });
    }

    private static JsonObject user(CommunityServer s, String userId) throws CommunityServer.Refused {
        for (JsonElement e : s.table("users")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        throw new CommunityServer.Refused("40001", "no such user");
    }

    private static JsonObject group(CommunityServer s, String groupId) throws CommunityServer.Refused {
        for (JsonElement e : s.table("groups")) {
            if (str(e.getAsJsonObject(), "groupId").equals(groupId)) {
                return e.getAsJsonObject();
            }
        }
        throw new CommunityServer.Refused("40002", "no such group");
    }

    private static java.util.List<JsonObject> groupsOf(CommunityServer s, String userId) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : s.table("groups")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("members")) {
                if (m.getAsString().equals(userId)) {
                    found.add(e.getAsJsonObject());
                }
            }
        }
        return found;
    }

    private static java.util.List<JsonObject> membersOf(CommunityServer s, JsonObject group) throws CommunityServer.Refused {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement m : group.getAsJsonArray("members")) {
            found.add(member(user(s, m.getAsString())));
        }
        return found;
    }

    /** A user as the friend and member lists give one: userId, nickName, mobile, path. */
    private static JsonObject member(JsonObject user) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", str(user, "userId"));
        m.addProperty("nickName", str(user, "nickName"));
        m.addProperty("mobile", str(user, "mobile"));
        m.addProperty("path", str(user, "photo"));
        return m;
    }
}
