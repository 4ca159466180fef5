package community.haier.com.base.basenet;

/**
 * Receives an error code and a message to show the user.
 */
public interface IBaseView {
    /**
     * 返回错误信息提示用户
     *
     * @param ErrorCode
     * @param Msg
     */
    void onFailure(String ErrorCode, String Msg);
}
