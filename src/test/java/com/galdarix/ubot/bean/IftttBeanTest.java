/*
 * Pins the Gson mapping of the app's JSON beans. A zigbeegw rule file is parsed and then written
 * back with its original keys, and a new TimeTrigger starts with an empty hour. Lock configuration
 * and message-list JSON land in the expected accessors, and Yodar replies and calls are read and
 * written through GsonUtil. Each test builds its own Gson or uses GsonUtil, so nothing is shared
 * between them.
 */
package com.galdarix.ubot.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarix.ubot.hr_lock.bean.Member;
import com.galdarix.ubot.hr_lock.bean.Messagebean;
import com.galdarix.ubot.hr_lock.bean.TwoLockMessagebean;
import com.galdarix.ubot.utils.GsonUtil;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * The Gson data model: zigbeegw IFTTT/scene files, the lock configuration file, message lists and
 * the Yodar replies.
 */
public class IftttBeanTest {
    /**
     * One rule with a single trigger, a single action, a two-entry day list and a 7:30 time
     * trigger; the empty date range and the empty location object check that blank values survive
     * the round trip.
     */
    private static final String IFTTT = "{\"ifttts\":[{\"name\":\"回家\",\"id\":\"3\",\"active\":\"true\","
            + "\"triggers\":[{\"devName\":\"门磁\",\"triggerName\":\"门打开\",\"devTypeId\":\"t1\",\"mac\":\"AA01\","
            + "\"properties\":[{\"property\":\"magnetometerAlarm\",\"lop\":\"=\",\"value\":\"1\"}]}],"
            + "\"actions\":[{\"devName\":\"客厅灯\",\"actionName\":\"开灯\",\"devTypeId\":\"t2\",\"mac\":\"BB02\","
            + "\"timedelay\":\"0\",\"properties\":[{\"property\":\"onOffStatus\",\"lop\":\"=\",\"value\":\"true\"}]}],"
            + "\"dateTrigger\":{\"start\":\"\",\"end\":\"\",\"day\":[\"1\",\"3\"]},"
            + "\"timeTrigger\":{\"hour\":\"7\",\"min\":\"30\"},"
            + "\"runConditionRemainMinutes\":\"15\",\"minIntervalMinutes\":\"16\",\"maxRunTimes\":\"11\"}],"
            + "\"location\":{},\"creator\":\"138\"}";

    @Test
    public void zigbeegwFileParsesAndWritesBackWithSameKeys() {
        Gson gson = new Gson();
        IftttBean bean = gson.fromJson(IFTTT, IftttBean.class);
        Ifttt ifttt = bean.getIfttts().get(0);
        assertEquals("回家", ifttt.getName());
        Trigger trigger = ifttt.getTriggers().get(0);
        assertEquals("门磁", trigger.getDevName());
        assertEquals("门打开", trigger.getTriggerName());
        assertEquals("AA01", trigger.getMac());
        assertEquals("=", trigger.getProperties().get(0).getLop());
        assertEquals("开灯", ifttt.getActions().get(0).getActionName());
        assertEquals("3", ifttt.getDateTrigger().getDay().get(1));
        assertEquals("7", ifttt.getTimeTrigger().getHour());
        assertEquals("30", ifttt.getTimeTrigger().getMin());

        String written = gson.toJson(bean);
        // Each fragment is a key with its exact value as Gson writes it, so a renamed field or a
        // value no longer written as a string makes contains fail; the fragment is also the
        // assertion message, so the missing one is named.
        for (String key : new String[]{"\"triggerName\":\"门打开\"", "\"devName\":\"门磁\"", "\"day\":[\"1\",\"3\"]",
                "\"min\":\"30\"", "\"maxRunTimes\":\"11\"", "\"active\":\"true\"", "\"location\":{}"}) {
            assertTrue(key, written.contains(key));
        }
        // Parsing the output and writing it again must give the same string, which holds only if
        // every field written is also read back under the same key.
        assertEquals(written, gson.toJson(gson.fromJson(written, IftttBean.class)));
    }

    @Test
    public void newTimeTriggerHasEmptyHour() {
        // TriggerConditionAddActivity shows the time only when hour is not ""
        assertEquals("", new TimeTrigger().getHour());
    }

    @Test
    public void lockConfigFileAndMessageLists() {
        Gson gson = new Gson();
        // The JSON keys differ from the accessor names: haierlocktwo is read by getGroupbean,
        // cards by getCardpwd and Oldlock by getOldLocks, so this test pins those key-to-field
        // mappings.
        SmartLockInfoBean info = gson.fromJson("{\"UserId\":\"u1\",\"haierlocktwo\":[{\"Mac\":\"DC33\","
                + "\"members\":[{\"name\":\"爸爸\",\"cards\":[{\"cardnum\":\"2\",\"card\":\"A1B2\"}]}]}],"
                + "\"Oldlock\":[{\"Mac\":\"EE01\",\"ActiveReporting\":\"true\"}]}", SmartLockInfoBean.class);
        Member member = info.getGroupbean().get(0).getMembers().get(0);
        assertEquals("2", member.getCardpwd().get(0).getCardnum());
        assertEquals("A1B2", member.getCardpwd().get(0).getCard());
        assertEquals("true", info.getOldLocks().get(0).getActiveReporting());

        // The second message has no timestamp and must still parse; in both message list types the
        // JSON key name is exposed as getTitlename.
        Messagebean messages = gson.fromJson("{\"msgList\":[{\"name\":\"开门\",\"timestamp\":\"1\"},"
                + "{\"name\":\"告警\"}]}", Messagebean.class);
        assertEquals("告警", messages.getMsgList().get(1).getTitlename());
        TwoLockMessagebean two = gson.fromJson("{\"msgList\":[{\"name\":\"指纹开门\"}]}", TwoLockMessagebean.class);
        assertEquals("指纹开门", two.getMsgList().get(0).getTitlename());
    }

    @Test
    public void yodarReplies() {
        String reply = "{\"tag\":\"005\",\"code\":0,\"arg\":{\"begin\":20,\"total\":31,"
                + "\"nodeList\":[{\"id\":7,\"name\":\"排行榜\",\"artist\":\"\",\"type\":\"1\"}]}}";
        // The ArgBean class passed in decides the type the arg object is parsed into, which is why
        // the cast below holds; begin 20 and node id 7 are JSON numbers and read as ints.
        YodarAckBean ack = GsonUtil.parseJsonObject(reply, YodarCloudListAckBean.ArgBean.class);
        assertEquals(0, ack.getCode());
        YodarCloudListAckBean.ArgBean arg = (YodarCloudListAckBean.ArgBean) ack.getArg();
        assertEquals(20, arg.getBegin());
        assertEquals("排行榜", arg.getNodeList().get(0).getName());
        assertEquals(7, arg.getNodeList().get(0).getId());

        // Only begin is set, so call, tag and size 10 come from the bean's defaults; comparing the
        // whole string also fixes the order in which Gson writes the fields.
        YodarApCallBean call = new YodarApCallBean();
        YodarApCallBean.ArgBean callArg = new YodarApCallBean.ArgBean();
        callArg.setBegin(10);
        call.setArg(callArg);
        assertEquals("{\"call\":\"wifi.aplist\",\"tag\":\"011\",\"arg\":{\"begin\":10,\"size\":10}}",
                GsonUtil.toJson(call));
    }
}
