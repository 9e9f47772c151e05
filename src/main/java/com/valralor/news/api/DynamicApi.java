/*
 * Declares the Retrofit endpoints for user profiles, the dynamic feed, themes, comments and
 * replies, barrages, follows, moods and posting dynamics. Lists are fetched by pageNo, or in the
 * main feed by latest and oldest sent as primitive longs, so both bounds are always in the URL.
 * Actions post a caller-built fastjson JSONObject, and most return a String payload, while
 * replyComment and increaseUserProp return typed beans. The favor and browse list calls are POST
 * yet still put pageSize and pageNo in the URL query. favor/del and browse/del are the same paths
 * ArticleApi uses.
 */
package com.valralor.news.api;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.bean.barrage.BarrageCountBean;
import com.valralor.news.bean.barrage.BarrageListBean;
import com.valralor.news.bean.comment.CommentListBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.comment.ReplyDetailList;
import com.valralor.news.bean.dynamic.DynamicBeanList;
import com.valralor.news.bean.dynamic.DynamicDetail;
import com.valralor.news.bean.mood.MoodBeanList;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.login.UserListBean;
import com.valralor.news.bean.theme.ThemeDetail;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.bean.theme.ThemeSquareListBean;
import com.valralor.news.network.retrofit.response.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 动态相关的API
 */

public interface DynamicApi {
    /**
     * 获取用户信息
     */
    @GET("user/index")
    Observable<ApiResponse<UserInfoBean>> getUserInfo(@Query("otherUserId") String otherUserId);

    /**
     * 获取动态列表
     */
    @GET("dt/list")
    Observable<ApiResponse<DynamicBeanList>> getDynamicList(@Query("pageSize") int pageSize,
                                                              @Query("latest") long latest,
                                                              @Query("oldest") long oldest);

    /**
     * 获取主题动态列表
     */
    @GET("dt/theme/list")
    Observable<ApiResponse<DynamicBeanList>> getThemeDynamics(@Query("themeId") String themeId,
                                                       @Query("pageNo") int pageNo);

    /**
     * 获取推荐主题列表
     */
    @GET("theme/recommends")
    Observable<ApiResponse<ThemeListBean>> getRecommendThemes();

    /**
     * 获取广场主题列表
     */
    @GET("theme/square")
    Observable<ApiResponse<ThemeSquareListBean>> getSquareThemes();

    /**
     * 取出主题详情
     */
    @GET("theme/detail")
    Observable<ApiResponse<ThemeDetail>> getThemeDetail(@Query("id") String id);

    /**
     * 获取动态详情
     */
    @GET("dt/detail")
    Observable<ApiResponse<DynamicDetail>> getDynamicDetail(@Query("id") String id);

    /**
     * 获取热门主题列表
     */
    @GET("theme/hots")
    Observable<ApiResponse<ThemeListBean>> getHotThemes(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * 获取收藏动态列表
     */
    @POST("favor/list")
    Observable<ApiResponse<DynamicBeanList>> getFavorDynamics(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * Sends a JSONObject to dt/detailLog and expects only a String back, so no content of the
     * dynamic is returned here. That content comes from getDynamicDetail, which is a separate GET.
     */
    @POST("dt/detailLog")
    Observable<ApiResponse<String>> logDynamicDetail(@Body JSONObject jsonObject);

    /**
     * 获取浏览动态列表
     */
    @POST("browse/list")
    Observable<ApiResponse<DynamicBeanList>> getBrowseDynamics(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * 获取弹幕列表
     */
    @GET("barrage/list")
    Observable<ApiResponse<BarrageListBean>> getBarrageList(@Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize);


    /**
     * 获取关注动态列表
     */
    @GET("dt/concern/list")
    Observable<ApiResponse<DynamicBeanList>> getConcernDynamics(@Query("pageSize") int pageSize, @Query("pageNo") long pageNo);

    /**
     * 保存主题
     */
    @POST("theme/save")
    Observable<ApiResponse<String>> saveTheme(@Body JSONObject jsonObject);

    /**
     * 关注主题
     */
    @POST("theme/concern")
    Observable<ApiResponse<String>> concernTheme(@Body JSONObject jsonObject);

    /**
     * 获取关注列表
     */
    @GET("concern/me/list")
    Observable<ApiResponse<UserListBean>> getMyConcernList(@Query("otherUserId") String otherUserId,
                                                    @Query("pageSize") int pageSize,
                                                    @Query("pageNo") int pageNo);
    /**
     * 获取用户的主题列表
     */
    @GET("theme/mine/list")
    Observable<ApiResponse<ThemeListBean>> getMyThemeList(@Query("otherUserId") String otherUserId,
                                                    @Query("pageSize") int pageSize,
                                                    @Query("pageNo") int pageNo);

    /**
     * 删除浏览的动态
     */
    @POST("browse/del")
    Observable<ApiResponse<String>> deleteBrowseDynamic(@Body JSONObject jsonObject);


    /**
     * 获取关注其他用户列表
     */
    @GET("concern/other/list")
    Observable<ApiResponse<UserListBean>> getOtherConcernList(@Query("otherUserId") String otherUserId,
                                                    @Query("pageSize") int pageSize,
                                                    @Query("pageNo") int pageNo);

    /**
     * 发表评论
     */
    @POST("comment/dt/save")
    Observable<ApiResponse<String>> saveDynamicComment(@Body JSONObject jsonObject);


    /**
     * 删除评论
     */
    @POST("comment/del")
    Observable<ApiResponse<String>> deleteComment(@Body JSONObject jsonObject);

    /**
     * 评论点赞
     */
    @POST("comment/thumb")
    Observable<ApiResponse<String>> thumbComment(@Body JSONObject jsonObject);

    /**
     * 回复评论
     */
    @POST("comment/reply")
    Observable<ApiResponse<Reply>> replyComment(@Body JSONObject jsonObject);

    /**
     * 动态点赞
     */
    @POST("dt/thumb")
    Observable<ApiResponse<String>> thumbDynamic(@Body JSONObject jsonObject);

    /**
     * Posts the caller's JSONObject to dt/favor. The signature does not fix the body fields, so
     * the keys the server expects must be set by the caller. deleteFavorDynamic also takes a
     * JSONObject for favorites but uses a different path, favor/del, so the two calls are not
     * interchangeable.
     */
    @POST("dt/favor")
    Observable<ApiResponse<String>> favorDynamic(@Body JSONObject jsonObject);

    /**
     * 动态分享统计
     */
    @POST("dt/shareCount")
    Observable<ApiResponse<String>> countDynamicShare(@Body JSONObject jsonObject);

    /**
     * 关注/取关用户
     */
    @POST("concern/execute")
    Observable<ApiResponse<String>> executeConcern(@Body JSONObject jsonObject);

    /**
     * 获取评论列表
     */
    @GET("comment/list/v2")
    Observable<ApiResponse<CommentListBean>> getCommentList(@Query("dynamicId") String dynamicId, @Query("pageNo") int pageNo);

    /**
     * 删除动态收藏
     */
    @POST("favor/del")
    Observable<ApiResponse<String>> deleteFavorDynamic(@Body JSONObject jsonObject);


    /**
     * 获取二级评论列表
     */
    @GET("comment/replyList")
    Observable<ApiResponse<ReplyDetailList>> getReplyList( @Query("commentId") String commentId, @Query("pageNo") int pageNo);

    /**
     * Posts a new barrage as a JSONObject and returns only a String, so this call gives back no
     * list. Refreshed barrages come from getBarrageList, whose parameters are pageNo then
     * pageSize, the reverse of most list calls here.
     */
    @POST("barrage/save")
    Observable<ApiResponse<String>> saveBarrage(@Body JSONObject jsonObject);

    @POST("userProp/increase")
    Observable<ApiResponse<BarrageCountBean>> increaseUserProp();


    /**
     * Posts a JSONObject to theme/pushStatus and returns a String. The theme id and the status
     * value are not part of the signature, so the caller must put them into the JSON body.
     */
    @POST("theme/pushStatus")
    Observable<ApiResponse<String>> updateThemePushStatus(@Body JSONObject jsonObject);

    /**
     * 心情列表
     */
    @GET("mood/list")
    Observable<ApiResponse<MoodBeanList>> getMoodList(@Query("type") int type);

    /**
     * 发布心情动态（images 为 imgmgr/upload 返回的地址）
     */
    @POST("dt/save")
    Observable<ApiResponse<String>> saveDynamic(@Body JSONObject jsonObject);

}
