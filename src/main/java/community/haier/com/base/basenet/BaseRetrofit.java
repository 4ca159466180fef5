package community.haier.com.base.basenet;

import retrofit2.Retrofit;

/**
 * retrofit基类
 */
public abstract class BaseRetrofit {
    //网络连接服务
    public Retrofit retrofit;
}
