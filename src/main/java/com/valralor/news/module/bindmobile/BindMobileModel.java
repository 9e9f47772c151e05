/*
 * Makes the screen's network calls through RetrofitClient: binding a phone, requesting a
 * verification code and refreshing the user profile. Each call runs on the io scheduler and
 * delivers on the Android main thread, so callbacks can touch views. The bind and code calls show
 * the server or network message as a toast before calling ResultCallback.onError, so callers don't
 * need to show it again. loadUserInfo has no callback and only updates UserManager.
 */
package com.valralor.news.module.bindmobile;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.bean.login.VerifyCodeBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;

public class BindMobileModel {
    public void bindPhone(String mobile, String code,final ResultCallback callback){
        // The body is built from the key list "mobile", "verifyCode" and the values mobile, code,
        // given in the same order.
        RetrofitClient.getApi().bindUser(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile","verifyCode"),mobile,code)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<String>() {
            @Override
            public void onResponse(ApiResponse<String> apiResponse) {
                // Success is decided only by isSucess; anything else shows the server message and
                // goes to onError.
                if (apiResponse.isSucess())callback.onSuccess(apiResponse);
                else {
                    ToastUtils.showToast(apiResponse.getMessage());
                    callback.onError();
                }
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.msg);
                callback.onError();
            }
        });
    }
    /**
     * type is sent alongside the mobile number; BindMobilePresenter passes "bind".
     */
    public void requestCode(String mobile,String type,final ResultCallback callback){
        RetrofitClient.getApi().getVerifyCode(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("mobile","type"),mobile,type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<VerifyCodeBean>() {
            @Override
            public void onResponse(ApiResponse<VerifyCodeBean> apiResponse) {

                // A successful response with null data is still treated as an error.
                if (apiResponse.getData()==null||!apiResponse.isSucess()){
                    ToastUtils.showToast(apiResponse.getMessage());
                    callback.onError();
                }else {
                    callback.onSuccess(apiResponse);
                }
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showToast(e.toastMsg);
                ApiResponse<VerifyCodeBean> response=new ApiResponse<>();
                response.setStatus(100000);
                callback.onError();
            }
        });
    }
    public void loadUserInfo(){
        RetrofitClient.getApi().getUserDetail().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<UserInfoBean>() {

            @Override
            public void onResponse(ApiResponse<UserInfoBean> apiResponse) {
                // Here success means non-null data and status 0, checked directly rather than
                // through isSucess.
                if (apiResponse.getData()!=null&&apiResponse.getStatus()==0){
                    // setLoggedIn(true) runs only when isLogin already reports true.
                    if (LoginManager.getInstance().isLogin()){
                        LoginManager.getInstance().setLoggedIn(true);
                    }
                    // The fetched profile replaces the stored user info.
                    UserManager.getInstance().setUserInfo(apiResponse.getData());
                }
            }

            @Override
            public void onFailure(NetException e) {
                ApiResponse<UserInfoBean> apiResponse=new ApiResponse<>();
                apiResponse.setStatus(1);
                apiResponse.setMessage(e.toastMsg);

            }
        });
    }
    /**
     * onSuccess carries the response; onError has no arguments, because the model has already
     * shown the message.
     */
    public interface ResultCallback{
        void onSuccess(ApiResponse apiResponse);
        void onError();
    }
}
