package com.valralor.news.network.retrofit;

import com.valralor.news.api.ArticleApi;
import com.valralor.news.api.DynamicApi;
import com.valralor.news.api.MessageApi;
import com.valralor.news.api.UserApi;

/**
 * All four apis behind one accessor; RetrofitClient routes each call to the api that declares it.
 */
public interface ApiService extends ArticleApi, DynamicApi, MessageApi, UserApi {
}
