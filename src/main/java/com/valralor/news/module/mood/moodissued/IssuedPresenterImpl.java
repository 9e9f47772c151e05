/*
 * issue decides whether an upload is needed, and save sends the final request. Both paths end in
 * one onIssueResult call on the view: true with the server message, or false with an error text.
 */
package com.valralor.news.module.mood.moodissued;

import com.valralor.news.bean.picture.ImageUrlBean;
import com.valralor.news.module.feedback.ImageUploader;
import com.valralor.news.module.mood.moodissued.contract.IssuedPresenter;
import com.valralor.news.module.mood.moodissued.contract.IssuedView;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Publishes a mood: the picked images go up in one multipart upload (imgmgr/upload), then the mood is
 * saved as a dynamic (dt/save) with the returned urls. Registers itself with the view.
 */
public class IssuedPresenterImpl implements IssuedPresenter {
    private final IssuedView view;

    public IssuedPresenterImpl(IssuedView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void issue(final String moodId, final String content, List<String> imagePaths, final String location) {
        // An empty list skips the upload and saves with "" for images; imagePaths must not be
        // null.
        if (imagePaths.isEmpty()) {
            save(moodId, content, "", location);
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every file goes under the same part name "file", so three paths give three "file" parts
        // in one request.
        for (String path : imagePaths) {
            File file = new File(path);
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        new ImageUploader().uploadImages(builder.build(), new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(ImageUrlBean url) {
                // The url string returned by the upload is stored as images unchanged.
                save(moodId, content, url.getUrls(), location);
            }

            @Override
            public void onError() {
                // An upload failure ends the work here, and no save is attempted.
                view.onIssueResult(false, "图片上传失败");
            }
        });
    }

    private void save(String moodId, String content, String images, String location) {
        LoadDataPostJsonObject json = LoadDataPostJsonObject.getInstance();
        // The keys and the value arguments are given in the same order: moodId, content, images,
        // location. The request runs on the io scheduler and is observed on the main thread, so
        // the view's callbacks run on the UI thread.
        RetrofitClient.getApi().saveDynamic(json.GetStringJsonObj(json.GetStringToList("moodId", "content", "images", "location"),
                moodId, content, images, location))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<String>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        // This reports true with the response's message and checks no status here.
                        view.onIssueResult(true, response.getMessage());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // The failure text shown is the NetException's msg field.
                        view.onIssueResult(false, e.msg);
                    }
                });
    }
}
