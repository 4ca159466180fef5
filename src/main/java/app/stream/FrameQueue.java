/*
 * Synchronized FIFO of media packets that only starts storing at a key frame and tracks how many
 * key frames it holds. When 200 packets are held, the next add drops all of them and waits for a
 * key frame again.
 */
package app.stream;

import java.util.LinkedList;

public final class FrameQueue {
    private LinkedList items;
    private int maxSize;
    private int keyFrameCount;
    private boolean awaitingKeyFrame = true;

    public FrameQueue() {
        resetFlag();
        maxSize = 200;
        keyFrameCount = 0;
        items = new LinkedList();
    }

    public final synchronized boolean add(MediaPacket mediaPacket, int position) {
        boolean success = false;
        // Overflow discards the whole backlog, not just the oldest packet; e.g. an add with 200
        // held clears everything, then keeps the packet only if it is a key frame.
        if (maxSize <= items.size()) {
            items.clear();
            keyFrameCount = 0;
            resetFlag();
        }

        // Until a key frame arrives, non-key packets are refused with false; the key frame ends
        // the wait and is stored.
        if (awaitingKeyFrame) {
            if (mediaPacket.isKeyFrame()) {
                awaitingKeyFrame = false;
            } else {
                return success;
            }

        }
        if (mediaPacket.isKeyFrame()) {
            keyFrameCount += 1;
        }

        success = items.add(mediaPacket);
        return success;
    }

    public final int getSize() {
        return items.size();
    }

    public final void resetFlag() {
        awaitingKeyFrame = true;
    }

    public final synchronized MediaPacket poll() {
        MediaPacket mediaPacket = null;

        // Returns null when empty, and lowers the count when the removed head is a key frame.
        if (items.size() > 0) {
            mediaPacket = (MediaPacket) items.get(0);
            if (mediaPacket.isKeyFrame()) {
                keyFrameCount -= 1;
            }
            items.remove(0);
        }
        return mediaPacket;
    }

    public final int getKeyFrameCount() {
        return keyFrameCount;
    }
}
