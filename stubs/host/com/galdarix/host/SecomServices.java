/*
 * Registers handlers that keep the security tables in step. Sending the owner's data moves the
 * user's rows from 0 or 5 to 1, and approve moves 1 to 2. Saving with a servicePlan opens the
 * service (2 to 4), and later saves without one only edit it. The reading handlers refuse with
 * 20013 until a service-info row exists for that user and room.
 */
package com.galdarix.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Stand-in part of the community business server (see {@link CommunityServer}): the private
 * security service (secomapp/*). Answers from the server's tables:
 * "secomServices" (roomId, userId, status: 0 not certified, 1 certified and waiting for review,
 * 2 approved, 4 service open, 5 refused),
 * "secomOwners" (what editBaseDataOfOwner.json was sent, by userId),
 * "secomServiceInfos" (roomId, userId, servicePlan, serviceTerm, openedOn yyyy-MM-dd, userQuestion,
 * userAnswer, communications, families),
 * "secomReports" (reportId, roomId, userId, sendTitle, sendMsg, updateTime, readFlag "0" unread / "1" read).
 * The review of a certification is the property office's: {@link #approve} stands for it.
 */
public final class SecomServices {

    /** The security company's customer service line the service info reports. */
    public static final String SERVICE_TEL = "400-000-0000";

    private SecomServices() {
    }

    /** The property office approves the user's certification: status 1 becomes 2. */
    public static void approve(CommunityServer s, String userId) {
        for (JsonElement e : s.table("secomServices")) {
            if (str(e, "userId").equals(userId) && "1".equals(str(e, "status"))) {
                e.getAsJsonObject().addProperty("status", 2);
            }
        }
    }

    static void install(final CommunityServer s) {
        // the owner's ID data and photos; the user's rooms wait for review (status 1)
        s.on(CommunityServer.BUSINESS + "secomapp/editBaseDataOfOwner.json", call -> {
            JsonObject owner = call.json();
            String userId = str(owner, "userId");
            if (userId.isEmpty() || str(owner, "cardNumber").isEmpty()) {
                throw new CommunityServer.Refused("20011", "证件信息不完整");
            }
            JsonArray owners = s.table("secomOwners");
            JsonObject old = find(owners, userId, null);
            if (old != null) {
                owners.remove(old);
            }
            owners.add(owner);
            for (JsonElement e : s.table("secomServices")) {
                String status = str(e, "status");
                if (str(e, "userId").equals(userId) && ("0".equals(status) || "5".equals(status))) {
                    e.getAsJsonObject().addProperty("status", 1);
                }
            }
            return new JsonObject();
        });
        // opening (servicePlan given) or editing the contacts, co-residents, question and answer
        s.on(CommunityServer.BUSINESS + "secomapp/saveServiceBasicInfor.json", call -> {
            JsonObject body = call.json();
            String userId = str(body, "userId");
            String roomId = str(body, "roomId");
            JsonObject info = find(s.table("secomServiceInfos"), userId, roomId);
            if (!str(body, "servicePlan").isEmpty()) {
                JsonObject service = find(s.table("secomServices"), userId, roomId);
                if (service == null || !"2".equals(str(service, "status"))) {
                    throw new CommunityServer.Refused("20012", "实名认证未通过审核");
                }
                if (info != null) {
                    s.table("secomServiceInfos").remove(info);
                }
                info = new JsonObject();
                info.addProperty("userId", userId);
                info.addProperty("roomId", roomId);
                info.addProperty("servicePlan", str(body, "servicePlan"));
                info.addProperty("serviceTerm", str(body, "serviceTerm"));
                info.addProperty("openedOn", LocalDate.now().toString());
                s.table("secomServiceInfos").add(info);
                service.addProperty("status", 4);
            } else if (info == null) {
                throw new CommunityServer.Refused("20013", "安防服务未开通");
            }
            info.addProperty("userQuestion", str(body, "userQuestion"));
            info.addProperty("userAnswer", str(body, "userAnswer"));
            info.add("communications", body.get("communications"));
            info.add("families", body.get("families"));
            return new JsonObject();
        });
        // days left of the term (years from openedOn), plan, service line, unread reports
        s.on(CommunityServer.BUSINESS + "secomapp/getServiceSumInfo.json", call -> {
            JsonObject info = opened(s, call);
            LocalDate end = LocalDate.parse(str(info, "openedOn")).plusYears(Long.parseLong(str(info, "serviceTerm")));
            long left = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end));
            int unread = 0;
            for (JsonElement e : reports(s, call)) {
                if ("0".equals(str(e, "readFlag"))) {
                    unread++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("serviceRemainingPeriod", String.valueOf(left));
            data.addProperty("servicePlan", str(info, "servicePlan"));
            data.addProperty("secomServiceTel", SERVICE_TEL);
            data.addProperty("countOfUnreadAlert", String.valueOf(unread));
            return CommunityServer.data(data);
        });
        s.on(CommunityServer.BUSINESS + "secomapp/getSecurityReportList.json",
                call -> CommunityServer.data(reports(s, call)));
        s.on(CommunityServer.BUSINESS + "secomapp/updateReadFlag.json", call -> {
            for (JsonElement e : s.table("secomReports")) {
                if (str(e, "reportId").equals(call.param("reportId"))) {
                    e.getAsJsonObject().addProperty("readFlag", "1");
                    return new JsonObject();
                }
            }
            throw new CommunityServer.Refused("20014", "报告不存在");
        });
        s.on(CommunityServer.BUSINESS + "secomapp/getCommunicationAndFamilyInfo.json", call -> {
            JsonObject info = opened(s, call);
            JsonObject data = new JsonObject();
            for (String key : new String[]{"userQuestion", "userAnswer", "communications", "families"}) {
                data.add(key, info.get(key));
            }
            return CommunityServer.data(data);
        });
    }

    private static JsonObject opened(CommunityServer s, CommunityServer.Call call) throws CommunityServer.Refused {
        JsonObject info = find(s.table("secomServiceInfos"), call.param("userId"), call.param("roomId"));
        if (info == null) {
            throw new CommunityServer.Refused("20013", "安防服务未开通");
        }
        return info;
    }

    private static JsonArray reports(CommunityServer s, CommunityServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.table("secomReports")) {
            if (str(e, "userId").equals(call.param("userId")) && str(e, "roomId").equals(call.param("roomId"))) {
                found.add(e);
            }
        }
        return found;
    }

    /** The row of userId (and roomId unless null). */
    private static JsonObject find(JsonArray table, String userId, String roomId) {
        for (JsonElement e : table) {
            if (str(e, "userId").equals(userId) && (roomId == null || str(e, "roomId").equals(roomId))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonElement o, String name) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
