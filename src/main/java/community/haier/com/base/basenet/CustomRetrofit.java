/*
 * Process-wide cache of Retrofit instances. A lazily created singleton owns one OkHttpClient, and
 * each distinct base URL gets its own Retrofit built on that client.
 */
package community.haier.com.base.basenet;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base URL: OkHttp, Gson bodies, RxJava 1 Observables.
 */
public class CustomRetrofit {

    private static CustomRetrofit instance;
    private final OkHttpClient client;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private CustomRetrofit() {
        // All Retrofits share this client, so they share its connection pool and its 15-second
        // connect and read timeouts.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized CustomRetrofit getInstance() {
        if (instance == null) {
            instance = new CustomRetrofit();
        }
        return instance;
    }

    public synchronized Retrofit getRetrofit(String host) {
        Retrofit retrofit = retrofits.get(host);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofits.put(host, retrofit);
        }
        return retrofit;
    }
}
