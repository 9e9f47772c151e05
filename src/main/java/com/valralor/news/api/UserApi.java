/*
 * Declares the Retrofit endpoints for verification codes, login, profile save and lookup, account
 * binding, avatars, image upload, app config, keyword removal and feedback. Both upload methods
 * hit imgmgr/upload. One sends a RequestBody exactly as built by the caller, and the other is
 * @Multipart, so Retrofit wraps the given part in a multipart body.
 */
package com.valralor.news.api;

import com.alibaba.fastjson.JSONObject;
import com.valralor.news.bean.config.AppConfig;
import com.valralor.news.bean.login.LoginBean;
import com.valralor.news.bean.login.UserHeadBean;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.login.VerifyCodeBean;
import com.valralor.news.bean.picture.ImageUrlBean;
import com.valralor.news.network.retrofit.response.ApiResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UserApi {

    /**
     * 获取验证码
     */
    @POST("user/verifyCode")
    Observable<ApiResponse<VerifyCodeBean>> getVerifyCode(@Body JSONObject jsonObject);

    /**
     * 登录注册
     */
    @POST("user/login")
    Observable<ApiResponse<LoginBean>> login(@Body JSONObject jsonObject);

    /**
     * Returns the same LoginBean type as login, so the two login routes differ only in path and in
     * the JSON fields the caller supplies.
     */
    @POST("user/thdLogin")
    Observable<ApiResponse<LoginBean>> thirdPartyLogin(@Body JSONObject jsonObject);

    /**
     * 保存用户信息
     */
    @POST("user/save")
    Observable<ApiResponse<UserInfoBean>> saveUserInfo(@Body JSONObject jsonObject);

    /**
     * 图片上传（请求体）
     */
    @POST("imgmgr/upload")
    Observable<ApiResponse<ImageUrlBean>> uploadImage(@Body RequestBody map);


    /**
     * 图片上传
     */
    @Multipart
    @POST("imgmgr/upload")
    Observable<ApiResponse<ImageUrlBean>> uploadImageMultipart(@Part MultipartBody.Part part);


    /**
     * Takes no parameters, so every call issues the same GET, and the result is an AppConfig
     * inside ApiResponse.
     */
    @GET("sys/app/config")
    Observable<ApiResponse<AppConfig>> getAppConfig();

    /**
     * 获取用户详情
     */
    @GET("user/detail")
    Observable<ApiResponse<UserInfoBean>> getUserDetail();

    /**
     * 获取默认头像列表
     */
    @GET("user/dftAvatarList")
    Observable<ApiResponse<List<UserHeadBean>>> getDefaultAvatarList();

    /**
     * 用户绑定
     */
    @POST("user/bind")
    Observable<ApiResponse<String>> bindUser(@Body JSONObject jsonObject);

    /**
     * 第三方绑定
     */
    @POST("user/thdBind")
    Observable<ApiResponse<String>> bindThirdParty(@Body JSONObject jsonObject);

    /**
     * 删除搜索关键词
     */
    @POST("info/keyword/del")
    Observable<ApiResponse<String>> deleteSearchKeyword(@Body JSONObject jsonObject);

    /**
     * 保存反馈
     */
    @POST("feedback/save")
    Observable<ApiResponse<String>> saveFeedback(@Body JSONObject jsonObject);
}
