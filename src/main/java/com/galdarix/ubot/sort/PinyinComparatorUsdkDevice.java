/*
 * Orders MyUsdkDevice items by getSort(), the same rule as PinyinComparator applied through a
 * getter. Two "#" keys compare equal, and a non-"#" key after "#" returns 1.
 */
package com.galdarix.ubot.sort;

import com.galdarix.ubot.bean.MyUsdkDevice;

import java.util.Comparator;

public class PinyinComparatorUsdkDevice implements Comparator<MyUsdkDevice> {

    @Override
    public int compare(MyUsdkDevice o1, MyUsdkDevice o2) {
        // Sort key "#" is ranked first; otherwise plain string order applies.
        if (o1.getSort().equals("#")) {
            return o2.getSort().equals("#") ? 0 : -1;
        } else if (o2.getSort().equals("#")) {
            return 1;
        } else {
            return o1.getSort().compareTo(o2.getSort());
        }
    }

}
