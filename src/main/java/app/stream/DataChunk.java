/*
 * Mutable holder pairing a byte array with a separate size count; neither setter copies the array
 * or checks it against the size.
 */
package app.stream;

public final class DataChunk {
    private byte[] data;
    private int size;

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final int getSize() {
        return size;
    }

    public final byte[] getData() {
        return data;
    }

}
