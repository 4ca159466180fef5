/*
 * Builds the relative paths of the Weex JS pages by joining a base directory prefix to each page
 * file path. The prefix is a mutable static with a getter and setter. The page paths are static
 * finals, computed once when the class is initialized.
 */
package com.galdarix.intelligent_community.constants;

public class WeexJsInterface {

    /**
     * Declared before the page constants, so they read this value; with the default, HOME_URL
     * becomes dist/index.js.
     */
    public static String Base_Url="dist/";

    /**
     * Only getBase_Url sees the new value; the page constants below keep the prefix they read at
     * class initialization.
     */
    public static void setBase_Url(String base_Url) {
        Base_Url = base_Url;
    }

    public static String getBase_Url(){
        return Base_Url;
    }

    //首页面
    public static final String HOME_URL = Base_Url + "index.js";

    //常用电话
    public static final String COMMON_PHONE_URL = Base_Url + "home-page/common-phone.js";

    //添加电话
    public static final String ADD_PHONE_URL = Base_Url + "home-page/addphone.js";

    //逛街
    public static final String SHOP_URL = Base_Url + "business-page/business-index.js";

    //个人中心
    public static final String USER_URL = Base_Url + "me-page/me-index.js";

    //邻里
    public static final String SERVE_URL = Base_Url + "neighbor-page/neighbor-index.js";

    //登录界面
    public static final String LOGIN_URL = Base_Url + "log-sign/login.js";

    //消息
    public static final String MESSAGE_URL = Base_Url + "home-page/message.js";

    //添加收获地址页面
    public static final String ADD_ADDRESS_URL = Base_Url + "me-page/addaddress.js";

    //家庭成员管理
    public static final String NEW_FAMILY_LIST_URL = Base_Url + "me-page/newfamilylist.js";


    //商品详情
    public static final String GOOD_DETAIL_URL = Base_Url + "common-we/pro-details.js";

    //发布活动页面
    public static final String ADD_ACTIVITY = Base_Url + "neighbor-page/issue-article.js";

    //商品详情
    public static final String STORE_DETAIL = Base_Url + "business-page/market-pro.js";

    //选择地址界面
    public static final String CHOOSE_ADDRESS = Base_Url + "common-we/chose-community.js";

    //邻里俱乐部入口
    public static final String NEW_CLUB = Base_Url + "neighbor-page/new-club.js";

    //我的书籍
    public static final String MINE_BOOK = Base_Url + "neighbor-page/mybooks.js";


}
