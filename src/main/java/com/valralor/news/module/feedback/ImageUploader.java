/*
 * Wraps the two network calls used by feedback: a multipart image upload and a feedback save. Each
 * runs on an RxJava io thread, delivers on the Android main thread, and maps the result onto a
 * small callback, so callers can touch views directly inside the callbacks.
 */
package com.valralor.news.module.feedback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.picture.ImageUrlBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * The Model
 */
public class ImageUploader {

    /**
     * Result of uploadImages. onError covers both a non-zero status and a network failure, and
     * passes on no detail.
     */
    public interface UploadCallback {
        void onSuccess(ImageUrlBean url);
        void onError();
    }

    public interface StringCallback {
        void onSuccess(String message);
        void onError();
    }

    public void uploadImages(final RequestBody body, final UploadCallback callback) {
        RetrofitClient.getApi().uploadImage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ImageUrlBean>() {
                    @Override
                    public void onResponse(ApiResponse<ImageUrlBean> imageUrlBeanApiResponse) {
                        // Status 0 is the only success. Any other status goes to onError, even
                        // when a body is present.
                        if(imageUrlBeanApiResponse.getStatus() ==0){
                            callback.onSuccess(imageUrlBeanApiResponse.getData());
                        }else{
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });

    }


    public void submitFeedback(String content, String images, String type, final StringCallback callback) {
        // The key list and the value arguments are given in matching order (content, images,
        // feedbackType). Reordering one without the other would mismatch the fields.
        List<String> lists = LoadDataPostJsonObject.getInstance().GetStringToList("content", "images", "feedbackType");
        RetrofitClient.getApi().saveFeedback(LoadDataPostJsonObject.getInstance().GetStringJsonObj(lists, content, images, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> stringApiResponse) {
                        if(stringApiResponse.getStatus()==0){
                            // Success passes on the server's message text, not the data field.
                            callback.onSuccess(stringApiResponse.getMessage());
                        }else{
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onError();
                    }
                });
    }
}
