package com.galdarix.intelligent_community.widget.wheelview;

/**
 * 获取改变后的选择
 */
public interface OnWheelChangedListener {
    /**
     *
     * @param wheel 对象
     * @param oldValue 旧的值
     * @param newValue 新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
