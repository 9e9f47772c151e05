/*
 * Uploads avatar bytes. They are written to a fixed file and sent as a multipart form; on success
 * the returned URL is shown, then saved to the user's profile, and the refreshed user info is
 * stored locally. The view is told to show loading before the upload and to hide it after either
 * outcome.
 */
package com.valralor.news.module.avatarmanager;

import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.picture.ImageUrlBean;
import com.valralor.news.config.Constants;
import com.valralor.news.module.feedback.ImageUploader;
import com.valralor.news.module.personal.UserInfoRemote;
import com.valralor.news.utils.UserManager;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;

public class AvatarUploadPresenter implements AvatarManagerContract.AvatarPresenter {

    private AvatarManagerContract.AvatarView view;

    /**
     * Registers itself on the view, so creating this presenter is enough to wire the pair
     * together.
     */
    public AvatarUploadPresenter(AvatarManagerContract.AvatarView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void uploadAvatar(byte[] avatarFileBytes) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Any earlier file is deleted before being rewritten.
        File compressFile = new File(Constants.SDCARD_PATH, "img.jpg");
        if (compressFile.exists()) compressFile.delete();
        try {
            FileUtils.writeByteArrayToFile(compressFile, avatarFileBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        builder.addFormDataPart("file", compressFile.getName(), RequestBody.create(MediaType.parse("image/*"), compressFile));
        MultipartBody request = builder.build();
        //显示正在上传头像
        view.showLoading("正在上传头像");
        //上传头像
        ImageUploader uploadFile = new ImageUploader();
        // Loading is shown before this call, and both upload outcomes hide it.
        uploadFile.uploadImages(request, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(ImageUrlBean imageUrlBean) {
                view.showAvatar(imageUrlBean.getUrls());
                view.hideLoading();
                // The manager shows the user's own avatar, so the new one is saved to the profile.
                new UserInfoRemote().updateUserInfo(imageUrlBean.getUrls(), "", "", "", new UserInfoRemote.UpdateCallback() {
                    @Override
                    public void onSuccess(Base_Bean bean) {
                        // The update response is cast to UserInfoBean and becomes the cached user
                        // info; a failed update is ignored and the new avatar stays on screen.
                        UserManager.getInstance().setUserInfo((UserInfoBean) bean);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            @Override
            public void onError() {
                // On failure the previous image stays shown.
                view.hideLoading();
            }
        });

    }

    @Override
    public void start() {

    }


}
