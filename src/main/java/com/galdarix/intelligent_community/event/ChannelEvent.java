/*
 * Immutable pair of list positions, both fixed at construction and only read through the getters;
 * nothing here checks their range or that they differ.
 */
package com.galdarix.intelligent_community.event;

/**
 * 频道拖拽：从 fromPosition 移到 toPosition
 */
public class ChannelEvent {
    private int fromPosition;
    private int toPosition;

    public ChannelEvent(int fromPosition, int toPosition) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    public int getToPosition() {
        return toPosition;
    }
}
