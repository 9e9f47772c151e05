/*
 * Wraps the article network calls behind callbacks. Each method builds a request on the shared API
 * client, chains it through the same two scheduling steps, and hands the outcome to a
 * ResultCallback. A successful ApiResponse is passed through untouched. Any NetException becomes a
 * new ApiResponse with status 1 and the exception's toast message, so callers handle both outcomes
 * through the one onResult path. Only loadArticle also shows a toast on failure.
 */
package com.valralor.news.module.newscontent;

import android.content.Context;

import com.valralor.news.bean.newlist.NewsArticleBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.ToastUtils;

public class NewsContentModel {

    private Context mContext;

    public NewsContentModel() {
    }

    public NewsContentModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Single-method callback bounded by ApiResponse; the methods below take it raw, so onResult
     * receives whatever response type each request produced.
     */
    interface ResultCallback<T extends ApiResponse> {
        void onResult(T resp);
    }

    /**
     * Fetches one article; the callback gets the server's ApiResponse<NewsArticleBean> on success,
     * or the status-1 response built in onFailure.
     */
    public void loadArticle(String articleId, final ResultCallback callback) {
        RetrofitClient
                .getApi()
                .getArticle(articleId)
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<NewsArticleBean>() {
                    @Override
                    public void onResponse(ApiResponse<NewsArticleBean> apiResponse) {
                        callback.onResult(apiResponse);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // Failure is reported as a response rather than through a separate
                        // callback, with only status and message set, so callers must check status
                        // before reading any data from it.
                        ApiResponse response = new ApiResponse<>();
                        response.setStatus(1);
                        response.setMessage(exception.toastMsg);
                        callback.onResult(response);
                        // The toast runs after the callback returns, so the caller's own handling
                        // happens first; none of the three methods below shows a toast.
                        ToastUtils.showToast(exception.toastMsg);
                    }
                });
    }

    /**
     * Posts a JSON body built from a key list and the values passed after it, listed in matching
     * order: articleId, then the status under thumbStatus.
     */
    public void updateThumbStatus(String articleId, String status, final ResultCallback callback) {
        RetrofitClient
                .getApi()
                .updateThumbStatus(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("articleId",
                                "thumbStatus"), articleId, status))
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> apiResponse) {
                        callback.onResult(apiResponse);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // Same failure mapping as loadArticle but with no toast, so any visible
                        // error message is left to the caller.
                        ApiResponse response = new ApiResponse<>();
                        response.setStatus(1);
                        response.setMessage(exception.toastMsg);
                        callback.onResult(response);
                    }
                });
    }

    /**
     * Same request shape as updateThumbStatus, except the status is sent under the favorStatus
     * key.
     */
    public void updateFavorStatus(String articleId, String status, final ResultCallback callback) {
        RetrofitClient
                .getApi()
                .updateFavorStatus(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("articleId",
                                "favorStatus"), articleId, status))
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> apiResponse) {
                        callback.onResult(apiResponse);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        ApiResponse response = new ApiResponse<>();
                        response.setStatus(1);
                        response.setMessage(exception.toastMsg);
                        callback.onResult(response);
                    }
                });
    }

    /**
     * Sends a body with the single key articleId; the result comes back to the callback as an
     * ApiResponse<String>.
     */
    public void queryFavorStatus(String articleId, final ResultCallback callback) {
        RetrofitClient
                .getApi()
                .queryFavorStatus(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                        LoadDataPostJsonObject.getInstance().GetStringToList("articleId"),articleId))
                .g(rx.f.c.UK())
                .d(rx.a.b.a_2.Re())
                .d(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> apiResponse) {
                        callback.onResult(apiResponse);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // Failures look the same as in every other method here: status 1 with the
                        // exception's toast message.
                        ApiResponse response = new ApiResponse<>();
                        response.setStatus(1);
                        response.setMessage(exception.toastMsg);
                        callback.onResult(response);
                    }
                });
    }
}
