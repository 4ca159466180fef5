/*
 * Orders Device objects by their sort field with plain string comparison, except that a sort value
 * of "#" always comes first and two "#" values are equal.
 */
package com.galdarix.ubot.sort;

import com.galdarix.ubot.openapi.api.openapi.bean.Device;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Device> {

    @Override
    public int compare(Device o1, Device o2) {
        if (o1.sort.equals("#")) {
            return o2.sort.equals("#") ? 0 : -1;
        } else if (o2.sort.equals("#")) {
            return 1;
        } else {
            return o1.sort.compareTo(o2.sort);
        }
    }

}
