/*
 * Implements a bottom picker dialog for choosing options. It inflates an options layout into the
 * inherited content container, wires the submit and cancel buttons to itself, and passes all wheel
 * work to a WheelTemp. The setLabels, setCyclic, setPicker and setSelectOptions overloads forward
 * to WheelTemp and fill any missing levels with null or 0. On a click it reads the button's tag.
 * Cancel notifies the cancel listener, while submit reads the current indexes for the options
 * listener, and both then dismiss the dialog.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTemp;

import java.util.ArrayList;

/**
 * 条件选择器
 */
public class TempPickerView<T> extends BasePickerView implements View.OnClickListener {

    /**
     * These tags are set on the two buttons so onClick can tell them apart by tag instead of by
     * view id.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private TextView tvTitle;
    private View btnSubmit, btnCancel;

    private OnOptionsSelectListener optionsSelectListener;
    private OnItemSelectedListener onItemSelectedListener;
    private OnCancelSelectListener cancelSelectListener;
    /**
     * Wraps the wheels inside the optionspicker view; every data, label, cyclic and position call
     * on this class goes through it.
     */
    WheelTemp<T> wheelTemp;

    public TempPickerView(Context context) {
        super(context);
        // The layout must be inflated before the lookups below, or the buttons, title and picker
        // view would not yet be in the hierarchy.
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        // Both buttons share this object as their listener, and onClick dispatches on the tag set
        // just above.
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // ----顶部标题
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        View optionPickerView = findViewById(R.id.optionspicker);
        wheelTemp = new WheelTemp<>(optionPickerView);
    }

    /**
     * 设置选项的单位
     *
     * @param label1 单位
     */
    public void setLabels(String label1) {
        // Unused levels get null labels; for example, setLabels("kg") calls WheelTemp with ("kg",
        // null, null).
        wheelTemp.setLabels(label1, null, null);
    }

    /**
     * 设置选项的单位
     *
     * @param label1 单位
     * @param label2 单位
     */
    public void setLabels(String label1, String label2) {
        wheelTemp.setLabels(label1, label2, null);
    }

    /**
     * 设置选项的单位
     *
     * @param label1 单位
     * @param label2 单位
     * @param label3 单位
     */
    public void setLabels(String label1, String label2, String label3) {
        wheelTemp.setLabels(label1, label2, label3);
    }

    /**
     * 设置是否循环滚动
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelTemp.setCyclic(cyclic);
    }

    /**
     * 设置是否循环滚动
     * @param cyclic
     */
    public void setCyclic(boolean cyclic, boolean cyclic2) {
        wheelTemp.setCyclic(cyclic, cyclic2);
    }

    /**
     * 设置是否循环滚动
     * @param cyclic1,cyclic2,cyclic3设置是否循环滚动
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelTemp.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    public void setPicker(ArrayList<T> options1Items,
                          ArrayList<T> options2Items,
                          ArrayList<T> options3Items,
                          boolean linkage) {
        wheelTemp.setPicker(options1Items, options2Items, options3Items, linkage);
    }

    public WheelView getPicker() {
        // Returns only the second-level wheel from WheelTemp, not the first or third.
        return wheelTemp.getWv_option2();
    }

    public void setPicker(ArrayList<T> options1Items, boolean linkage) {
        // In the single-level form, levels two and three are passed to WheelTemp as null lists.
        wheelTemp.setPicker(options1Items, null, null, linkage);
    }


    public void setPicker(ArrayList<T> options1Items,
                          ArrayList<T> options2Items, boolean linkage) {
        wheelTemp.setPicker(options1Items, options2Items, null, linkage);
    }


    /**
     * 设置第一级默认位置
     *
     * @param option1
     */
    public void setSelectOptions(int option1) {
        // Lower levels are reset to index 0; for example, setSelectOptions(4) calls
        // setCurrentItems(4, 0, 0).
        wheelTemp.setCurrentItems(option1, 0, 0);
    }

    /**
     * 设置第一级、第二级默认位置
     *
     * @param option1
     * @param option2
     */
    public void setSelectOptions(int option1, int option2) {
        wheelTemp.setCurrentItems(option1, option2, 0);
    }


    /**
     * 设置默认位置
     *
     * @param option1
     * @param option2
     * @param option3
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wheelTemp.setCurrentItems(option1, option2, option3);
    }


    /**
     * 点击确定或取消按钮
     *
     */
    @Override
    public void onClick(View v) {
        // The cast expects the clicked view to carry a String tag; only the two buttons registered
        // in the constructor have this listener.
        String tag = (String) v.getTag();
        // Any tag other than the cancel tag is handled as a submit.
        if (tag.equals(TAG_CANCEL)) {
            if (cancelSelectListener != null) {
                cancelSelectListener.onCancelSelect();
            }
            // The dialog is dismissed whether or not a cancel listener is set.
            dismiss();
        } else {
            if (optionsSelectListener != null) {
                // Indexes 0 to 2 are read, so getCurrentItems must return at least three entries,
                // even for a one- or two-level picker.
                int[] optionsCurrentItems = wheelTemp.getCurrentItems();
                optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
            }
            // The listener gets the selection before the dialog is dismissed.
            dismiss();
        }
    }

    /**
     * 返回按钮监听
     *
     */
    public void setOnCancelSelectListener(OnCancelSelectListener cancelSelectListener) {
        this.cancelSelectListener = cancelSelectListener;
    }

    /**
     * 确定按钮监听
     *
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public interface OnItemSelectedListener {
        void onItemSelect(int index);
    }

    public interface OnOptionsSelectListener {
        /**
         * Receives the three indexes read from WheelTemp when submit is pressed.
         */
        void onOptionsSelect(int option1, int option2, int option3);
    }

    public interface OnCancelSelectListener {
        void onCancelSelect();
    }

}
