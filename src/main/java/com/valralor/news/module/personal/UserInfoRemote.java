/*
 * Sends the user's avatar URL, nickname, gender and signature to the save-user-info API and
 * reports the outcome through UpdateCallback. The request runs on an IO thread and its result is
 * delivered on the Android main thread, so callbacks may update views directly.
 */
package com.valralor.news.module.personal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.Base_Bean;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;

/**
 * 更新用户信息
 */

public class UserInfoRemote {

    public void updateUserInfo(String headImageUrl, String nickName,
                               String gener, String signature,
                               final UpdateCallback callback) {
        // The four keys pair with the four values by position, so avatar takes headImageUrl,
        // gender takes gener and userSignature takes signature.
        RetrofitClient.getApi().saveUserInfo(LoadDataPostJsonObject.getInstance().GetStringJsonObj(
                LoadDataPostJsonObject.getInstance().GetStringToList("avatar", "userNickName", "gender", "userSignature"),
                headImageUrl, nickName, gener, signature))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<UserInfoBean>() {
                    @Override
                    public void onResponse(ApiResponse<UserInfoBean> data) {
                        // A response counts as success only with status 0 and a non-null body;
                        // anything else, such as status 0 with no data, goes to onError.
                        if(data.getStatus() == 0 && data.getData() != null){
                            callback.onSuccess(data.getData());
                        }else{
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // Network failures and rejected responses both end in the same onError,
                        // which carries no detail.
                        callback.onError();
                    }
                });
    }

    public interface UpdateCallback {
        void onSuccess(Base_Bean bean);

        void onError();
    }
}
