/*
 * Response bean listing UserRecipes entries in userRecipes; the list is read alongside the retCode
 * and retInfo inherited from BaseResult.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt.UserRecipes;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

import java.util.List;

/**
 * IFTTT->场景->查找场景列表服务->响应
 * <p>查询场景列表</p>
 */
public class QueryHomeSceneListBeanResp extends BaseResult{

	private static final long serialVersionUID = 1822097150236410969L;


    public List<UserRecipes> userRecipes;
}
