/*
 * Decodes a binary media packet with a 28-byte header of seven 32-bit words, each read through
 * MessageCodec.readUInt32 with the same flag, followed by a payload copied into its own array.
 * Header bit fields become stream id, codec id, key-frame flag, frame index and a timestamp in
 * seconds built from packed date fields through the local Calendar. parse returns null when the
 * declared payload size is out of range or longer than the bytes after the header. The setters let
 * callers build or adjust packets by hand.
 */
package app.stream;

import app.net.msg.MessageCodec;

import java.util.Calendar;

public final class MediaPacket {
    private long pts = 0;
    private int payloadSize;
    private int streamId;
    private int codecId;
    private int frameIndex;
    private boolean keyFrame;
    private byte[] payload;
    private long timestamp;
    private String label;

    public static MediaPacket parse(byte[] bytes) {
        MediaPacket mediaPacket = new MediaPacket();
        long dts = MessageCodec.readUInt32(bytes, 0, 4, true);

        mediaPacket.pts = MessageCodec.readUInt32(bytes, 4, 4, true);

        mediaPacket.payloadSize = (int) MessageCodec.readUInt32(bytes, 8, 4, true);

        long flags = MessageCodec.readUInt32(bytes, 12, 4, true);
        // The low 12 bits give the stream id and the next 12 the codec id, each 0 to 4095, and bit
        // 24 the key-frame flag; e.g. flags 0x01003005 yields stream 5, codec 3, key frame true.
        mediaPacket.streamId = (int) (flags & 4095);
        mediaPacket.codecId = (int) ((flags >> 12) & 4095);
        mediaPacket.keyFrame = ((flags >> 24) & 1) == 1;
        // The frame index is the 18 bits starting at bit 14 of the fifth word (262143 is 2^18 -
        // 1).
        mediaPacket.frameIndex = (int) ((MessageCodec.readUInt32(bytes, 16, 4, true) >> 14) & 262143);

        long timestampValue = MessageCodec.readUInt32(bytes, 20, 4, true);
        Calendar calendar = Calendar.getInstance();
        // Packed fields: year offset from 2000 (6 bits), 1-based month (4 bits, made 0-based for
        // Calendar), day (5), hour (5), minute (6), second (6). Calendar is lenient by default, so
        // out-of-range values roll over instead of throwing.
        int year = (int) ((timestampValue) & 63) + 2000;
        int month = (int) ((timestampValue >> 6) & 15) - 1;
        int day = (int) ((timestampValue >> 10) & 31);
        int hour = (int) ((timestampValue >> 15) & 31);
        int minute = (int) ((timestampValue >> 20) & 63);
        int second = (int) ((timestampValue >> 26) & 63);
        calendar.set(year, month, day, hour, minute, second);
        // set() leaves the current milliseconds in place; integer division by 1000 drops them,
        // giving whole seconds.
        mediaPacket.timestamp = calendar.getTimeInMillis() / 1000;

        long csum = MessageCodec.readUInt32(bytes, 24, 4, true);

        // Accepts sizes from 0 up to but not including 2097152 that fit after the 28-byte header;
        // e.g. a 128-byte array allows at most 100. A word of 2^31 or more turns negative after
        // the int cast and fails here.
        if (mediaPacket.payloadSize >= 0 && mediaPacket.payloadSize < 2097152
                && bytes.length >= 28 && mediaPacket.payloadSize <= bytes.length - 28) {
            mediaPacket.payload = new byte[mediaPacket.payloadSize];
            System.arraycopy(bytes, 28, mediaPacket.payload, 0, mediaPacket.payloadSize);
            return mediaPacket;
        }
        return null;
    }

    public final long getPts() {
        return pts;
    }

    public final int getPayloadSize() {
        return payloadSize;
    }

    public final int getStreamId() {
        return streamId;
    }

    public final int getCodecId() {
        return codecId;
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final boolean isKeyFrame() {
        return keyFrame;
    }

    public final byte[] getPayload() {
        return payload;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getLabel() {
        return label;
    }

    public final void setPts(long pts) {
        this.pts = pts;
    }

    public final void setKeyFrame(boolean keyFrame) {
        this.keyFrame = keyFrame;
    }

    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public final void setPayloadSize(int payloadSize) {
        this.payloadSize = payloadSize;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public final void setCodecId(int codecId) {
        this.codecId = codecId;
    }

    public final void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }
}
