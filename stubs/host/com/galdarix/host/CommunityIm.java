package com.galdarix.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;

import static com.galdarix.host.CommunityHouses.str;

/**
 * Stand-in part of the community business server (see {@link CommunityServer}) for the IM: the IM
 * token of a user (asked of the IM cloud stand-in, {@link RongIMClient#issueToken}), friends and
 * friend requests, groups and their members. Answers from the server's tables: "users" (user_id,
 * nickName, mobile, photo), "friends" (userId, friendId: one row each way), "friendRequests"
 * (fromUserId, toUserId, status 0 pending / 1 accepted), "groups" (groupId, groupName,
 * createUserId, path, members: array of user ids). An uploaded group portrait (Base64) is kept
 * and served at its URL.
 */
final class CommunityIm {

    private static final java.util.concurrent.atomic.AtomicInteger NEXT_GROUP_ID = new java.util.concurrent.atomic.AtomicInteger(1000);

    private CommunityIm() {
    }

    static void install(final CommunityServer s) {
        installFriends(s);
        installGroupChanges(s);
        s.on(CommunityServer.BUSINESS + "user/getToken", call -> {
            JsonObject user = user(s, call.param("userId"));
            JsonObject content = new JsonObject();
            content.addProperty("token", RongIMClient.issueToken(str(user, "user_id")));
            JsonObject members = new JsonObject();
            members.add("tokenContent", content);
            return members;
        });
        s.on(CommunityServer.BUSINESS + "user/getUserInfo.json", call -> {
            JsonObject user = user(s, call.param("user_id"));
            JsonObject data = new JsonObject();
            data.addProperty("user_id", Long.parseLong(str(user, "user_id")));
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

    private static void installFriends(final CommunityServer s) {
        s.on(CommunityServer.BUSINESS + "friend/searchFriend.json", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : s.table("users")) {
                if (str(e, "mobile").equals(call.param("mobile"))) {
                    found.add(member(e.getAsJsonObject()));
                }
            }
            if (found.size() == 0) {
                throw new CommunityServer.Refused("40001", "该用户不存在");
            }
            JsonObject members = new JsonObject();
            members.add("userFriendInfo", found);
            return members;
        });
        s.on(CommunityServer.BUSINESS + "friend/requestAddFriend.json", call -> {
            String from = str(user(s, call.param("user_id")), "user_id");
            String to = str(user(s, call.param("friend_id")), "user_id");
            if (from.equals(to) || friendRow(s, from, to) != null) {
                throw new CommunityServer.Refused("40003", "已经是好友");
            }
            JsonObject request = request(s, from, to);
            if (request == null) {
                request = new JsonObject();
                request.addProperty("fromUserId", from);
                request.addProperty("toUserId", to);
                s.table("friendRequests").add(request);
            }
            request.addProperty("status", 0);
            return new JsonObject();
        });
        s.on(CommunityServer.BUSINESS + "friend/addFriend.json", call -> {
            String me = call.param("user_id");
            String friend = call.param("friend_id");
            JsonObject request = request(s, friend, me);
            if (request == null || request.get("status").getAsInt() != 0) {
                throw new CommunityServer.Refused("40004", "没有待处理的好友请求");
            }
            request.addProperty("status", 1);
            for (String[] pair : new String[][]{{me, friend}, {friend, me}}) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", pair[0]);
                row.addProperty("friendId", pair[1]);
                s.table("friends").add(row);
            }
            JsonArray info = new JsonArray();
            info.add(member(user(s, friend)));
            JsonObject members = new JsonObject();
            members.add("friendInfo", info);
            return members;
        });
        s.on(CommunityServer.BUSINESS + "friend/getAddFriendHistory.json", call -> {
            JsonArray history = new JsonArray();
            for (JsonElement e : s.table("friendRequests")) {
                if (str(e, "toUserId").equals(call.param("user_id"))) {
                    JsonObject from = member(user(s, str(e, "fromUserId")));
                    JsonObject row = new JsonObject();
                    row.addProperty("fromUserId", str(from, "userId"));
                    row.addProperty("nickName", str(from, "nickName"));
                    row.addProperty("path", str(from, "path"));
                    row.add("status", e.getAsJsonObject().get("status"));
                    history.add(row);
                }
            }
            JsonObject members = new JsonObject();
            members.add("addFriendHistory", history);
            return members;
        });
        s.on(CommunityServer.BUSINESS + "friend/isFriend.json", call -> {
            JsonObject members = new JsonObject();
            members.addProperty("isFriend", friendRow(s, call.param("user_id"), call.param("friend_id")) != null);
            return members;
        });
        s.on(CommunityServer.BUSINESS + "friend/deleteFriend.json", call -> {
            JsonObject row = friendRow(s, call.param("user_id"), call.param("friend_id"));
            if (row == null) {
                throw new CommunityServer.Refused("40006", "不是好友");
            }
            s.table("friends").remove(row);
            JsonObject back = friendRow(s, call.param("friend_id"), call.param("user_id"));
            if (back != null) {
                s.table("friends").remove(back);
            }
            return new JsonObject();
        });
    }

    private static void installGroupChanges(final CommunityServer s) {
        s.on(CommunityServer.BUSINESS + "group/createGroup.json", call -> {
            JsonObject body = call.json();
            String creator = str(user(s, str(body, "userId")), "user_id");
            String name = str(body, "groupName");
            if (name.isEmpty()) {
                throw new CommunityServer.Refused("40007", "请输入群名称");
            }
            JsonObject g = new JsonObject();
            String groupId = String.valueOf(NEXT_GROUP_ID.incrementAndGet());
            g.addProperty("groupId", groupId);
            g.addProperty("groupName", name);
            g.addProperty("createUserId", creator);
            g.addProperty("path", portrait(s, groupId, str(body, "groupPortrait")));
            JsonArray members = new JsonArray();
            members.add(creator);
            for (String id : str(body, "userIds").split(",")) {
                if (!id.trim().isEmpty() && !id.trim().equals(creator)) {
                    members.add(str(user(s, id.trim()), "user_id"));
                }
            }
            g.add("members", members);
            s.table("groups").add(g);
            JsonObject info = new JsonObject();
            info.addProperty("groupId", groupId);
            info.addProperty("groupName", name);
            info.addProperty("group_path", str(g, "path"));
            JsonObject userGroup = new JsonObject();
            userGroup.addProperty("groupId", groupId);
            userGroup.addProperty("groupName", name);
            JsonObject answer = new JsonObject();
            answer.add("groupInfo", info);
            answer.add("userGroup", userGroup);
            return answer;
        });
        s.on(CommunityServer.BUSINESS + "group/modifyGroupName.json", call -> {
            JsonObject g = ownGroup(s, call.param("group_id"), call.param("user_id"));
            g.addProperty("groupName", call.param("group_name"));
            return new JsonObject();
        });
        s.on(CommunityServer.BUSINESS + "group/modifyGroupPortrait.json", call -> {
            JsonObject g = group(s, call.param("groupId"));
            g.addProperty("path", portrait(s, str(g, "groupId"), call.param("groupPortrait")));
            JsonObject data = new JsonObject();
            data.addProperty("URL", str(g, "path"));
            return CommunityServer.data(data);
        });
        s.on(CommunityServer.BUSINESS + "group/quitGroup.json", call -> {
            JsonObject g = group(s, call.param("group_id"));
            JsonArray members = g.getAsJsonArray("members");
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getAsString().equals(call.param("user_id"))) {
                    members.remove(i);
                    return new JsonObject();
                }
            }
            throw new CommunityServer.Refused("40008", "不是群成员");
        });
        s.on(CommunityServer.BUSINESS + "group/dismissGroup.json", call -> {
            s.table("groups").remove(ownGroup(s, call.param("group_id"), call.param("user_id")));
            return new JsonObject();
        });
    }

    /** Keeps the Base64 picture and serves it; returns its URL. */
    private static String portrait(CommunityServer s, String groupId, String base64) throws CommunityServer.Refused {
        if (base64 == null || base64.isEmpty()) {
            throw new CommunityServer.Refused("40009", "请选择群头像");
        }
        final byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64);
        String path = "/portrait/group-" + groupId + "-" + s.received.size() + ".png";
        s.on(path, call -> {
            throw new CommunityServer.Raw(bytes);
        });
        return s.base() + path;
    }

    private static JsonObject ownGroup(CommunityServer s, String groupId, String userId) throws CommunityServer.Refused {
        JsonObject g = group(s, groupId);
        if (!str(g, "createUserId").equals(userId)) {
            throw new CommunityServer.Refused("40005", "只有群主可以操作");
        }
        return g;
    }

    private static JsonObject friendRow(CommunityServer s, String userId, String friendId) {
        for (JsonElement e : s.table("friends")) {
            if (str(e, "userId").equals(userId) && str(e, "friendId").equals(friendId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject request(CommunityServer s, String from, String to) {
        for (JsonElement e : s.table("friendRequests")) {
            if (str(e, "fromUserId").equals(from) && str(e, "toUserId").equals(to)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject user(CommunityServer s, String userId) throws CommunityServer.Refused {
        for (JsonElement e : s.table("users")) {
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) {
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
        m.addProperty("userId", str(user, "user_id"));
        m.addProperty("nickName", str(user, "nickName"));
        m.addProperty("mobile", str(user, "mobile"));
        m.addProperty("path", str(user, "photo"));
        return m;
    }
}
