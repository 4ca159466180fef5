package com.galdarix.ubot.sort;

import com.galdarix.ubot.bean.MyUsdkDevice;

import java.util.Comparator;

public class PinyinComparatorUsdkDevice implements Comparator<MyUsdkDevice> {

    @Override
    public int compare(MyUsdkDevice o1, MyUsdkDevice o2) {
        // When either sort key is "#", o1 is ranked first; otherwise plain string order applies.
        if (o1.getSort().equals("#") || o2.getSort().equals("#")) {
            return -1;
        } else {
            return o1.getSort().compareTo(o2.getSort());
        }
    }

}
