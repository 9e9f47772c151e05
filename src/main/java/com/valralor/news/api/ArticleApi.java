/*
 * Declares the Retrofit endpoints for news articles, short news, likes, favorites, browse history,
 * search, hot keywords and the app version check. Each method maps to one path relative to the
 * Retrofit base URL and returns an RxJava Observable of ApiResponse wrapping the typed payload, so
 * callers subscribe to get the decoded result. Reads pass paging and time bounds as query
 * parameters. Writes post a fastjson JSONObject whose fields the caller fills in. The interface
 * holds no state and needs no call order.
 */
package com.valralor.news.api;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.bean.hotword.SearchWordListBean;
import com.valralor.news.bean.newlist.ArticlePage;
import com.valralor.news.bean.newlist.NewsArticleBean;
import com.valralor.news.bean.newlist.NewsFlashListBean;
import com.valralor.news.bean.newlist.NewsListBean;
import com.valralor.news.bean.search.SearchListBean;
import com.valralor.news.bean.version.VersionBean;
import com.valralor.news.network.retrofit.response.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 文章相关的API
 */

public interface ArticleApi {

    /**
     * 获取新闻列表
     */
    @GET("article/list")
    Observable<ApiResponse<NewsListBean>> getArticleList(@Query("pageSize") int pageSize,
                                                      @Query("oldest") Long oldest,
                                                      @Query("latest") Long latest);

    /**
     * Extends getArticleList with a page number. Because oldest and latest are boxed Long, passing
     * null leaves that query parameter out of the URL, so a caller can send just one bound. pageNo
     * is a primitive int and is always sent, even as 0. For example, pageSize 20, oldest null,
     * latest 1700 and pageNo 2 produce pageSize=20&latest=1700&pageNo=2, in the order the
     * parameters are declared.
     */
    @GET("article/list/v2")
    Observable<ApiResponse<NewsListBean>> getArticleListV2(@Query("pageSize") int pageSize,
                                                  @Query("oldest") Long oldest,
                                                  @Query("latest") Long latest,
                                                  @Query("pageNo") int pageNo);

    /**
     * 获取快讯列表
     */
    @GET("shortNews/list")
    Observable<ApiResponse<NewsFlashListBean>> getShortNewsList(@Query("pageSize") int pageSize,
                                                  @Query("latest") long latest,
                                                  @Query("oldest") long oldest,
                                                  @Query("pageNo") long pageNo);



    /**
     * 文章点赞
     */
    @POST("article/thumb")
    Observable<ApiResponse<String>> thumbArticle(@Body JSONObject jsonObject);

    /**
     * 文章收藏
     */
    @POST("article/favor")
    Observable<ApiResponse<String>> favorArticle(@Body JSONObject jsonObject);

    /**
     * 获取文章详情
     */
    @GET("article/detail")
    Observable<ApiResponse<NewsArticleBean>> getArticleDetail(@Query("articleId") String articleId);

    /**
     * 搜索
     */
    @GET("info/search")
    Observable<ApiResponse<SearchListBean>> searchInfo(@Query("keyword") String keyword);

    /**
     * 文章分享统计
     */
    @POST("share/count")
    Observable<ApiResponse<String>> countArticleShare(@Body JSONObject jsonObject);

    /**
     * 获取收藏列表
     */
    @GET("favor/list")
    Observable<ApiResponse<ArticlePage>> getFavorList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);


    /**
     * 获取浏览列表
     */
    @GET("browse/list")
    Observable<ApiResponse<ArticlePage>> getBrowseList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * 删除收藏
     */
    @POST("favor/del")
    Observable<ApiResponse<String>> deleteFavor(@Body JSONObject jsonObject );

    /**
     * 根据文章ID获取浏览记录
     */
    @GET("browse/historyList")
    Observable<ApiResponse<ArticlePage>> getBrowseHistory(@Query("pageSize") int pageSize,
                                                     @Query("pageNo") int pageNo,
                                                   @Query("articleIds") String articleIds);

    /**
     * 删除浏览记录
     */
    @POST("browse/del")
    Observable<ApiResponse<String>> deleteBrowse(@Body JSONObject jsonObject );


    /**
     * 保存浏览历史
     */
    @POST("browse/historySave")
    Observable<ApiResponse<String>> saveBrowseHistory(@Body JSONObject jsonObject);

    /**
     * 保存点赞历史
     */
    @POST("thumb/historySave")
    Observable<ApiResponse<String>> saveThumbHistory(@Body JSONObject jsonObject);

    /**
     * 搜索关键字
     */
    @GET("info/search")
    Observable<ApiResponse<SearchListBean>> searchInfoByKeyword(@Query("keyword") String keyword,
                                                  @Query("keywordId") int keywordId,
                                                  @Query("pageNo") int pageNo);

    /**
     * Fetches the hot keyword list with topLimit as its only query parameter. There is no page
     * number, so one call returns one SearchWordListBean rather than a page to be advanced.
     */
    @GET("info/keyword/listAll")
    Observable<ApiResponse<SearchWordListBean>> getHotWordList(@Query("topLimit") int topLimit);

    /**
     * Takes no parameters, so every call issues the identical GET, and the result is a VersionBean
     * wrapped in ApiResponse like the other calls.
     */
    @GET("sys/app/version")
    Observable<ApiResponse<VersionBean>> getAppVersion();

}
