/*
 * Holds one event row as eight text fields with a getter and setter each. No field is checked or
 * converted, and each stays null until its setter runs. In CctvRulesTest,
 * MessageCodec.parseRecordList fills one instance per list position, so values from different
 * lists pair up only by their index.
 */
package app.stream;

/**
 * One entry of an event record list reply, one item from each of its lists.
 */
public final class EventRecord {
    private String nodeId;
    private String nodeName;
    private String cameraId;
    private String cameraName;
    private String kindName;
    private String msg;
    private String picture;
    /**
     * Kept exactly as received, spaces included, e.g. "2026-01-02 11:00"; it is not parsed into a
     * date.
     */
    private String datetime;

    public final String getNodeId() {
        return nodeId;
    }

    public final void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public final String getNodeName() {
        return nodeName;
    }

    public final void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public final String getCameraId() {
        return cameraId;
    }

    public final void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public final String getCameraName() {
        return cameraName;
    }

    public final void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public final String getKindName() {
        return kindName;
    }

    public final void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final String getPicture() {
        return picture;
    }

    public final void setPicture(String picture) {
        this.picture = picture;
    }

    public final String getDatetime() {
        return datetime;
    }

    public final void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
