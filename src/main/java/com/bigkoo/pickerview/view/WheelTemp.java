/*
 * Wraps the three WheelView wheels found in the given picker layout and drives them as independent
 * columns. setPicker fills each wheel and hides any wheel whose list is null. Labels, cyclic
 * scrolling and the selection are then set or read for each wheel separately, always in the order
 * wheel one, two, three.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * 条件选择器的三个滚轮（各自独立，不联动）
 */
public class WheelTemp<T> {
    private View view;
    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;

    public WheelTemp(View view) {
        this.view = view;
        wv_option1 = (WheelView) view.findViewById(R.id.options1);
        wv_option2 = (WheelView) view.findViewById(R.id.options2);
        wv_option3 = (WheelView) view.findViewById(R.id.options3);
    }

    public View getView() {
        return view;
    }

    /**
     * 设置选项数据；为 null 的级别隐藏其滚轮
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<T> options2Items,
                          ArrayList<T> options3Items, boolean linkage) {
        setItems(wv_option1, options1Items);
        setItems(wv_option2, options2Items);
        setItems(wv_option3, options3Items);
    }

    private void setItems(WheelView wheel, ArrayList<T> items) {
        wheel.setItems(items);
        // The list is passed on even when it is null, and the wheel is then set GONE, so a
        // two-column picker passes null as its third list.
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
    }

    public void setLabels(String label1, String label2, String label3) {
        // A null label leaves the wheel's current label untouched instead of clearing it.
        if (label1 != null)
            wv_option1.setLabel(label1);
        if (label2 != null)
            wv_option2.setLabel(label2);
        if (label3 != null)
            wv_option3.setLabel(label3);
    }

    public void setCyclic(boolean cyclic) {
        // Applies one flag to all three wheels through the three-argument form.
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2) {
        // The two-argument form leaves the third wheel's cyclic setting as it was.
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    /**
     * Each index goes straight to its own wheel; no wheel reacts to another wheel's selection.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
    }

    /**
     * 返回当前选中的结果对应的位置数组
     */
    public int[] getCurrentItems() {
        // These are positions, not items: the caller maps each index back into the list it passed
        // for that wheel.
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }

    public WheelView getWv_option2() {
        return wv_option2;
    }
}
