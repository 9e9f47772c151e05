/*
 * Validates a feedback submission and sends it, either directly or after uploading the attached
 * images through ImageUploader. The constructor registers itself with the view, and every result
 * flows back through that view. With images the calls are chained: the bytes are written to files
 * and sent as one multipart upload, and the returned URLs go to the feedback submit. Without
 * images the submit runs at once with an empty image string.
 */
package com.valralor.news.module.feedback;

import android.text.TextUtils;

import com.valralor.news.bean.picture.ImageUrlBean;
import com.valralor.news.config.Constants;
import com.valralor.news.utils.NetworkUtils;
import com.valralor.news.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;

/**
 *  The Presenter
 */
public class FeedbackPresenter implements FeedbackContract.Presenter {

    private FeedbackContract.View2 view;
    private ImageUploader model;

    public FeedbackPresenter(FeedbackContract.View2 view) {
        this.view = view;
        model = new ImageUploader();
        this.view.setPresenter(this);
    }

    @Override
    public void start() {}

    /**
     * Checks run in a fixed order, and only the first failing one shows its toast: network,
     * minimum length, maximum length, then the busy flag. images must not be null, because its
     * size is read before any null check.
     */
    @Override
    public void submitFeedback(final String content, boolean isSubmitting, final List<byte[]> images, final int feedbackType) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络不给力");
            view.setSubmitEnabled(false);
        } else {
            // The minimum counts trimmed characters: "  abc  " trims to 3 and is rejected, while
            // "hello" gives 5 and passes.
            if (TextUtils.isEmpty(content) || content.trim().length() < 5) {
                ToastUtils.showToast("反馈不少于5个字");
            } else {
                // The maximum uses the untrimmed length, so surrounding spaces count toward the
                // 300.
                if(content.length()>300){
                    ToastUtils.showToast("反馈不能多于300字");
                }else{
                    if (isSubmitting) {
                        ToastUtils.showToast("正在反馈，请稍后");
                    } else {
                        view.setSubmitEnabled(true);
                        view.showProgress("正在提交，请稍后");
                        // feedbackType is sent as its decimal text, so 2 becomes "2". Both
                        // outcomes dismiss progress and finish the view, and only success adds a
                        // toast.
                        if (images.size() == 0) {
                            // Do not upload images

                            model.submitFeedback(content, "", feedbackType + "", new ImageUploader.StringCallback() {
                                @Override
                                public void onSuccess(String message) {
                                    view.dismissProgress();
                                    ToastUtils.showToast("反馈成功！");
                                    view.finish();
                                }

                                @Override
                                public void onError() {
                                    view.dismissProgress();
                                    view.finish();
                                }
                            });


                        } else {

                            // Upload images and then submit feedback

                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            List<String> mImages = new ArrayList<>();
                            if (images != null && images.size() > 0) {
                                for (int i = 0; i < images.size(); i++) {
                                    // Files are named by list index under Constants.SDCARD_PATH,
                                    // so each submission reuses img0.jpg, img1.jpg and so on,
                                    // deleting any earlier file first.
                                    File file = new File(Constants.SDCARD_PATH + "img" + i + ".jpg");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    try {
                                        FileUtils.writeByteArrayToFile(file, images.get(i));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Every image becomes a form part named "file". The
                                    // file-backed body reads the file only when the request is
                                    // written, so the file has to stay in place until the upload
                                    // runs.
                                    builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                                }
                            }
                            MultipartBody body = builder.build();
                            // The feedback submit starts only from the upload's success callback,
                            // using the URLs that the upload returns.
                            model.uploadImages(body, new ImageUploader.UploadCallback() {
                                @Override
                                public void onSuccess(ImageUrlBean urlBean) {
                                    model.submitFeedback(content, urlBean.getUrls(), feedbackType + "", new ImageUploader.StringCallback() {
                                        @Override
                                        public void onSuccess(String message) {
                                            view.dismissProgress();
                                            ToastUtils.showToast("反馈成功！");
                                            view.finish();
                                        }

                                        @Override
                                        public void onError() {
                                            view.dismissProgress();
                                            view.finish();
                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    view.dismissProgress();
                                    // An upload error dismisses progress and marks the view not
                                    // cancelable. Unlike the submit errors, it does not finish the
                                    // view.
                                    view.setCancelable(false);
                                }
                            });

                        }

                    }
                }

            }
        }
    }


}
