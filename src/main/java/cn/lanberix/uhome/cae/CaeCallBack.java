/*
 * Single-method callback that receives a numeric message ID and its payload.
 */
package cn.lanberix.uhome.cae;

public interface CaeCallBack {
	void handleResponse(int msgID, Object data);
}
