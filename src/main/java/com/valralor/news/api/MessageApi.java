package com.valralor.news.api;

import com.valralor.news.bean.message.FeedBackListBean;
import com.valralor.news.bean.message.MessageListBean;
import com.valralor.news.bean.message.MessageStatistics;
import com.valralor.news.bean.message.MineNoticeListBean;
import com.valralor.news.network.retrofit.response.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 消息相关的API
 */

public interface MessageApi {

    /**
     * 获取系统消息
     */
    @GET("notice/sys/list")
    Observable<ApiResponse<MessageListBean>> getSysNotices(@Query("pageSize") int pageSize,
                                                        @Query("pageNo") int pageNo);

    /**
     * 获取我的消息
     */
    @GET("notice/mine/list")
    Observable<ApiResponse<MineNoticeListBean>> getMineNotices(@Query("pageSize") int pageSize,
                                                      @Query("pageNo") int pageNo);

    /**
     * 获取反馈列表
     */
    @GET("feedback/list")
    Observable<ApiResponse<FeedBackListBean>> getFeedbackList(@Query("pageSize") int pageSize,
                                                  @Query("pageNo") int pageNo);

    /**
     * 获取消息统计
     */
    @GET("sys/tipStatistics")
    Observable<ApiResponse<MessageStatistics>> getMessageStatistics(@Query("sysNoticeLatest") long sysNoticeLatest);
}
