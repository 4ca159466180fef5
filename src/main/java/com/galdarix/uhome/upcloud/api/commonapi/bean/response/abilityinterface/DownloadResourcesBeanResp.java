/*
 * Response whose payload is raw bytes in a public array, on top of the inherited return code and
 * info.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 文件下载
 */
public class DownloadResourcesBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	public byte[] bytes;
}
