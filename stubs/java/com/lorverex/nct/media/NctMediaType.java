package com.lorverex.nct.media;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): session media types. */
public enum NctMediaType {
    None, Audio, Video, AudioVideo, Chat, FileTransfer;

    public static boolean isVideoType(NctMediaType type) {
        return type == Video || type == AudioVideo;
    }

    public static boolean isChat(NctMediaType type) {
        return type == Chat;
    }

    public static boolean isFileTransfer(NctMediaType type) {
        return type == FileTransfer;
    }
}
