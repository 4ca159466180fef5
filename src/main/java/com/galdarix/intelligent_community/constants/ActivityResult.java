package com.galdarix.intelligent_community.constants;

/**
 * 启动Activity forresult处理码定义
 */

public class ActivityResult {

    /**
     * 返回码，评价
     */
    public static int EVALUATE = 100;

    /***
     * 全部评价界面跳转
     */
    public static int EVALUATE_ALL = 200;


}
