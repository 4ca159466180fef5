/*
 * Callbacks reporting pairing progress, success, an ErrorCode failure, and the start of a chat.
 */
package cn.com.eldario.libbound.bluetooth;

public interface BTCallback {
    //进度
    void btProgress(int progress);
    //成功
    void btSuccess();
    //错误
    void btError(ErrorCode code);
    //开始聊天
    void btStartChat();
}
