/*
 * Turns an RxJava stream of ApiResponse values into two callbacks. onNext sends a successful
 * envelope to onResponse. Every other outcome, from both onNext and onError, is wrapped in a
 * NetException and sent to onFailure.
 */
package com.valralor.news.network.retrofit.response;

import com.valralor.news.network.retrofit.exception.NetException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands a successful response to onResponse; an HTTP error, no network, a bad body or a
 * non-success status reaches onFailure as a NetException.
 */
public abstract class ResponseCallback<T> extends Subscriber<ApiResponse<T>> {

    public abstract void onResponse(ApiResponse<T> response);

    public abstract void onFailure(NetException ex);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // A non-2xx HTTP reply: its status code, e.g. 404, goes into the exception and into
            // the label as (404).
            int code = ((HttpException) e).code();
            onFailure(new NetException(e, code, e.getMessage(), "网络错误(" + code + ")"));
        } else if (e instanceof IOException) {
            onFailure(new NetException(e, -1, e.getMessage(), "网络不可用"));
        } else {
            // String.valueOf turns a null message into the text "null".
            onFailure(new NetException(e, -2, String.valueOf(e.getMessage()), "数据错误"));
        }
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        if (response == null) {
            onFailure(new NetException(-2, "empty body"));
        } else if (!response.isSucess()) {
            // A server-side failure has no cause, and the server's message is passed in both text
            // slots.
            NetException ex = new NetException(null, response.getStatus(), response.getMessage(), response.getMessage());
            onFailure(ex);
        } else {
            onResponse(response);
        }
    }
}
