package com.galdarix.uhome.upcloud.callback;

import com.galdarix.uhome.upcloud.protocol.BaseResponse;

/**
 * T fixes which BaseResponse subtype onSuccess receives, already converted to it.
 */
public interface UpCloudResponseCallback<T extends BaseResponse> {
	/**
	 * 处理成功应答
	 * 注：通过泛型可以获知应答已经转化成对应的实体 
	 * @param baseResponse 外部基类或内部基类 
	 */
	public void onSuccess(T baseResponse);
	
	/**
	 * 处理错误应答
	 * @param throwable 失败原因
	 */
	public void onFailure(Throwable throwable);
}
