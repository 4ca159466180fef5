package app.net.msg;

/**
 * 异步操作回调接口
 *
 * <p>回调通过 what 标识操作类型，result 表示操作结果。
 */
public interface ResultCallback {
    /**
     * Callers here pass -200 on an exception and -202 on a timeout.
     */
    public abstract void onResult(int what, int arg1, int result, Object data);
}
