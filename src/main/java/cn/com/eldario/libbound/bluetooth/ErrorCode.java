/*
 * Pairing error codes, each holding a fixed integer from zero upward that getCode returns.
 */
package cn.com.eldario.libbound.bluetooth;

//配对错误码
public enum ErrorCode {
    //蓝牙不可用
    BT_UNAVAILABLE(0),
    BT_CLOSED(1),
    BT_OVER(2);

    private final int code;

    public int getCode() {
        return code;
    }

    ErrorCode(int code) {
        this.code = code;
    }
}
