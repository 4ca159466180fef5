/*
 * Checks how LetterNumUtil orders parsed community data. Gson builds AreaBean and UnitBean lists
 * from inline JSON, and the assertions compare the sorted lists' toString output. The building
 * test also reads the unit map that getOrderBuildingList fills as it goes.
 */
package com.galdarix.intelligent_community.models.bindhouse.utils;

import static org.junit.Assert.assertEquals;

import com.galdarix.intelligent_community.bean.AreaBean;
import com.galdarix.intelligent_community.bean.UnitBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

public class LetterNumUtilTest {

    @Test
    public void buildingsSortByAreaThenNumberWithLetterSuffixesAfterTheirNumber() {
        // The input order is 12B, 3, 12A, 12A, so the expected order 3, 12A, 12B shows that the
        // number is compared before the letter suffix. A plain string order would put 12 before 3.
        // The two 12A entries each carry one different unit.
        List<AreaBean> areas = new Gson().fromJson("[{area:'1',buildingList:["
                + "{building:'12B',unit_list:[]},{building:'3',unit_list:[]},{building:'12A',unit_list:[{unit:'1'}]},"
                + "{building:'12A',unit_list:[{unit:'2'}]}]}]", new TypeToken<List<AreaBean>>() {
        }.getType());
        assertEquals("[1区3栋, 1区12A栋, 1区12B栋]", LetterNumUtil.getOrderBuildingList(areas).toString());
        // a building listed twice keeps one row with the units of both
        assertEquals(2, LetterNumUtil.getUnitBeanMap().get("1区12A栋").size());
    }

    @Test
    public void roomsSortByUnitWithLetterUnitsLastAndDropTheFloorPadding() {
        List<UnitBean> units = new Gson().fromJson("["
                + "{unit:'A',floor_list:[{floor:'1',room_list:[{id:123456,room:'1'}]}]},"
                + "{unit:'10',floor_list:[{floor:'1',room_list:[{id:345678,room:'1'}]}]},"
                + "{unit:'2',floor_list:[{floor:'3',room_list:[{id:234567,room:'2'}]}]}]",
                new TypeToken<List<UnitBean>>() {
                }.getType());
        // Unit 2, floor 3, room 2 yields 302, so the label is the floor followed by a two-digit
        // room. Unit A comes first in the input but sorts after 10, and 10 sorts after 2
        // numerically.
        assertEquals("[2单元302;234567, 10单元101;345678, A单元101;123456]",
                LetterNumUtil.getOrderRoomList(units).toString());
    }

    @Test
    public void roomIdsOfOtherWidthsKeepTheirRoomLabels() {
        List<UnitBean> units = new Gson().fromJson("["
                + "{unit:'1',floor_list:[{floor:'12',room_list:[{id:98765,room:'3'},{id:1,room:'4'}]}]}]",
                new TypeToken<List<UnitBean>>() {
                }.getType());
        // Ids of five digits and one digit still give labels built only from floor and room: floor
        // 12 with room 3 gives 1203, and with room 4 gives 1204.
        assertEquals("[1单元1203;98765, 1单元1204;1]", LetterNumUtil.getOrderRoomList(units).toString());
    }
}
