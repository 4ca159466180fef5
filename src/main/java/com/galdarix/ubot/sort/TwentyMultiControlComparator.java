/*
 * Orders multi-control link beans ascending by getActionId(), using the natural compareTo of that
 * value.
 */
package com.galdarix.ubot.sort;

import com.galdarix.ubot.bean.TwentyMultiControlBean;

import java.util.Comparator;

public class TwentyMultiControlComparator implements Comparator<TwentyMultiControlBean.LinksBean> {

    @Override
    public int compare(TwentyMultiControlBean.LinksBean o1, TwentyMultiControlBean.LinksBean o2) {
        return o1.getActionId().compareTo(o2.getActionId());
    }
}
