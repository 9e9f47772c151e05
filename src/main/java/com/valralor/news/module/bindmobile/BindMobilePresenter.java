/*
 * Checks the user's input, calls BindMobileModel and reports the results to the view. The
 * constructor registers itself with the view through setPresenter, so the two hold references to
 * each other. A bind stores the mobile number, refreshes the profile and closes the screen. A code
 * request disables the code button until the model reports back.
 */
package com.valralor.news.module.bindmobile;

import android.text.TextUtils;

import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.PhoneValidator;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;

public class BindMobilePresenter implements  BindMobileContract.Presenter {
    private BindMobileContract.BindMobileView view;
    private BindMobileModel model;
    public BindMobilePresenter( BindMobileContract.BindMobileView view){
     this.view=view;
     model=new BindMobileModel();
     view.setPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void submitBind(final String mobile, final String vericode) {
        if (TextUtils.isEmpty(mobile)){
            ToastUtils.showToast("手机号不能为空");
            return;
        }
        if(TextUtils.isEmpty(vericode)){
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        // The anonymous callback captures the final mobile so it can store the number after the
        // server accepts it.
        model.bindPhone(mobile, vericode, new BindMobileModel.ResultCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The model already calls onSuccess only for isSucess responses, so this repeats
                // that condition.
                if (apiResponse.isSucess()) {
                    UserManager.getInstance().setMobile(mobile);
                    // loadUserInfo is asynchronous; onBindSuccess runs at once and closes the
                    // activity without waiting for the profile.
                    model.loadUserInfo();
                    view.onBindSuccess();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void requestVerifyCode(final String mobile) {
        if (TextUtils.isEmpty(mobile)){
            ToastUtils.showToast("手机号不能为空");
            return;
        }
        if (!PhoneValidator.isValidPhone(mobile)) {
            ToastUtils.showToast("手机号格式不正确哦!");return;
        }
        // Disabled before the request, so taps are ignored while it is pending; every failure path
        // re-enables it.
        view.disableCodeButton();
        model.requestCode(mobile, "bind", new BindMobileModel.ResultCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (apiResponse.isSucess()) {
                    view.onCodeSent(apiResponse);
                }else {
                    ToastUtils.showToast(apiResponse.getMessage());
                    view.enableCodeButton();
                }
            }

            @Override
            public void onError() {
                // The model has already shown the error toast, so only the button state is
                // restored.
                view.enableCodeButton();
            }
        });
    }
}
