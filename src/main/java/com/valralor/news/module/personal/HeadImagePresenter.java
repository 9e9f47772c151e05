/*
 * Uploads a new avatar image, saves its URL as the user's avatar and loads the list of selectable
 * heads for the view. onImageReady writes the image bytes to a file on external storage, uploads
 * that file as a multipart form through ImageUploader and passes the returned URLs to the view.
 * onUrlReceived then sends a URL to UserInfoRemote as the avatar field and caches the returned
 * user info in UserManager. Both network paths hide the loading indicator whether they succeed or
 * fail.
 */
package com.valralor.news.module.personal;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.login.UserHeadBean;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.picture.ImageUrlBean;
import com.valralor.news.module.feedback.ImageUploader;
import com.valralor.news.utils.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.valralor.news.config.Constants;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.apache.commons.io.FileUtils;

/**
 * 更新头像
 */

public class HeadImagePresenter implements UserHeadContract.UserHeadPresenter{

    /**
     * Receives progress text, loading changes and results; it is set once in the constructor and
     * never replaced.
     */
    private UserHeadContract.UserHeadView view;
    private UserHeadModel headModel;
    private UserInfoRemote userModel;

    public HeadImagePresenter(UserHeadContract.UserHeadView view) {
        this.view = view;
        // Both models exist before the view receives this presenter, so a call made from inside
        // setPresenter already finds them ready.
        headModel = new UserHeadModel();
        userModel = new UserInfoRemote();
        view.setPresenter(this);
    }

    @Override
    public void onSaveSuccess() {

        // Errors are ignored here, so the view keeps whatever head list it had when loading fails.
        headModel.loadUserHeads(new UserHeadModel.HeadListCallback() {

            @Override
            public void onHeadsLoaded(List<UserHeadBean> urls) {
                view.showUserHeads(urls);
            }

            @Override
            public void onError() {

            }
        });

    }

    @Override
    public void onUrlReceived(String url) {
        view.showUploadResult("正在保存用户信息");
        // Only the avatar is sent; nickname, gender and signature go as empty strings, and the
        // returned user info replaces the cached one in UserManager.
        userModel.updateUserInfo(url, "", "", "",new UserInfoRemote.UpdateCallback() {
            @Override
            public void onSuccess(Base_Bean bean) {
                UserInfoBean userInfo = (UserInfoBean) bean;
                UserManager.getInstance().setUserInfo(userInfo);
                view.hideLoading();
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void onImageReady(byte[] data) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //将byte数组转化为file
        File file = new File(Constants.SDCARD_PATH, "img.jpg");

        //删除旧文件
        if (file.exists()) {
            // The file name never changes, so the image from the previous upload is removed before
            // the new bytes are written.
            file.delete();
        }
        try {
            FileUtils.writeByteArrayToFile(file, data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("image/*");
        // The bytes are sent as one form part named "file", read from the file on disk rather than
        // from the array.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
        MultipartBody requestBody = builder.build();

        view.showUploadResult("正在上传头像");

        ImageUploader imageUploader = new ImageUploader();

        // The loading indicator is hidden on both outcomes; only on success are the returned URLs
        // passed to the view.
        imageUploader.uploadImages(requestBody, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(ImageUrlBean imageUrlBean) {
                view.showError(imageUrlBean.getUrls());
                view.hideLoading();
            }

            @Override
            public void onError() {
                view.hideLoading();
            }
        });
    }
}
