/*
 * Builds and caches one ApiService whose calls are served by four Retrofit-made api objects.
 * getApi rebuilds the whole stack when no api exists yet or when Constants.BASE_URL differs from
 * the url it was built with, so a changed base url takes effect on the next call. The method is
 * synchronized, so concurrent callers share a single build.
 */
package com.valralor.news.network.retrofit;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.valralor.news.api.ArticleApi;
import com.valralor.news.api.DynamicApi;
import com.valralor.news.api.MessageApi;
import com.valralor.news.api.UserApi;
import com.valralor.news.config.Constants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit over the apis of api/. The server is Constants.BASE_URL; every request carries the
 * user's token.
 */
public class RetrofitClient {

    private static ApiService api;
    /**
     * The base url the cached api was built for; getApi compares it on every call.
     */
    private static String apiUrl;

    public static synchronized ApiService getApi() {
        if (api == null || !Constants.BASE_URL.equals(apiUrl)) {
            // The interceptor reads the token on each request, so a token set after the build is
            // still sent. A null token goes out as an empty header value.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("token", Constants.TOKEN == null ? "" : Constants.TOKEN).build()))
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            // One Retrofit implementation per api interface, keyed by the interface's class.
            final Map<Class<?>, Object> apis = new HashMap<>();
            for (Class<?> c : new Class<?>[]{ArticleApi.class, DynamicApi.class, MessageApi.class, UserApi.class}) {
                apis.put(c, retrofit.create(c));
            }
            api = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                    (proxy, method, args) -> {
                        try {
                            // The method's declaring interface selects the implementation; for
                            // example, a call declared in UserApi runs on the UserApi object made
                            // above.
                            return method.invoke(apis.get(method.getDeclaringClass()), args);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflective wrapper so callers see the api's own
                            // exception rather than InvocationTargetException.
                            throw e.getCause();
                        }
                    });
            // This is recorded only after the proxy is built, so a build that throws leaves the
            // next call to try again.
            apiUrl = Constants.BASE_URL;
        }
        return api;
    }
}
