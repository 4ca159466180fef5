/*
 * Holds the five integers of a video format reply. MessageCodec.parseVideoConfig copies them from
 * the reply's "params" object, e.g. width 704 and height 576. Any field whose setter never runs
 * reads as 0.
 */
package app.stream;

/**
 * The video format reply: width, height, frame rate, qp and type, under their JSON keys.
 */
public final class VideoConfig {
    private int width;
    private int height;
    private int fr;
    private int qp;
    /**
     * Keeps the odd key name "recoder" so it lines up with the JSON key of the same spelling.
     */
    private int recoder;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getFr() {
        return fr;
    }

    public final void setFr(int fr) {
        this.fr = fr;
    }

    public final int getQp() {
        return qp;
    }

    public final void setQp(int qp) {
        this.qp = qp;
    }

    public final int getRecoder() {
        return recoder;
    }

    public final void setRecoder(int recoder) {
        this.recoder = recoder;
    }
}
