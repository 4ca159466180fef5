/*
 * Checks how device and link lists are ordered for display. sortLetter derives a sort letter from
 * CharacterParser's pinyin spelling of a name, and each comparator is then run through
 * Collections.sort on beans that carry only the fields it reads. The tests assert the exact
 * resulting order rather than the comparator's internals.
 */
package com.galdarix.ubot.sort;

import static org.junit.Assert.assertEquals;

import com.galdarix.ubot.bean.MyUsdkDevice;
import com.galdarix.ubot.bean.TwentyMultiControlBean;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CharacterParserTest {

    /** The sort letter as HomeFragment.sortListData takes it. */
    private static String sortLetter(String name) {
        // Takes the first character of the spelling and upper-cases it, so "卧室灯" yields "W" and
        // "2楼插座" yields "2".
        String letter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
        // Anything outside A–Z, such as a leading digit, becomes "#". So "2楼插座" is filed under
        // "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }

    @Test
    public void pinyinOrderPutsHashFirst() {
        // Pins the spelling format: syllables are joined in lower case with no separators, and
        // digits are kept in place.
        assertEquals("keting1hao", CharacterParser.getInstance().getSelling("客厅1号"));
        List<Device> devices = new ArrayList<>();
        for (String name : new String[]{"卧室灯", "2楼插座", "Air", "客厅灯"}) {
            Device device = new Device();
            device.setSort(sortLetter(name));
            device.setDeviceName(name);
            devices.add(device);
        }
        Collections.sort(devices, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (Device device : devices) {
            // The sort letter is read straight from the public field, so each entry reads as
            // letter plus name.
            order.add(device.sort + device.getDeviceName());
        }
        // The "#" group comes before every letter, and the letter groups follow in alphabetical
        // order.
        assertEquals(Arrays.asList("#2楼插座", "AAir", "K客厅灯", "W卧室灯"), order);
    }

    @Test
    public void lanDeviceOrderPutsHashFirst() {
        List<MyUsdkDevice> devices = new ArrayList<>();
        for (String sort : new String[]{"K", "#", "A"}) {
            MyUsdkDevice device = new MyUsdkDevice();
            device.setSort(sort);
            devices.add(device);
        }
        // The same "#"-first rule must hold for LAN devices, which are sorted by their own
        // comparator.
        Collections.sort(devices, new PinyinComparatorUsdkDevice());
        assertEquals("#", devices.get(0).getSort());
        assertEquals("A", devices.get(1).getSort());
        assertEquals("K", devices.get(2).getSort());
    }

    @Test
    public void twentyMultiControlLinksSortByActionIdText() {
        List<TwentyMultiControlBean.LinksBean> links = new ArrayList<>();
        // The ids are picked so that text order (1, 10, 2) and numeric order (1, 2, 10) differ,
        // which shows which of the two the comparator uses.
        for (String id : new String[]{"2", "10", "1"}) {
            TwentyMultiControlBean.LinksBean link = new TwentyMultiControlBean.LinksBean();
            link.setActionId(id);
            links.add(link);
        }
        Collections.sort(links, new TwentyMultiControlComparator());
        // the list screen orders the ids as text; the create screen sorts them as numbers
        // before taking the last id + 1, so "11" is the next id here
        assertEquals("1", links.get(0).getActionId());
        assertEquals("10", links.get(1).getActionId());
        assertEquals("2", links.get(2).getActionId());
    }
}
