/*
 * Declares the two halves of the phone-binding screen: the presenter receives the user's bind and
 * code requests, and the view receives the results back.
 */
package com.valralor.news.module.bindmobile;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;
import com.valralor.news.network.retrofit.response.ApiResponse;

public class BindMobileContract {
    interface  Presenter extends BasePresenter{
        void submitBind(String mobile,String vericode);
        void requestVerifyCode(String mobile);
    }
    public  interface  BindMobileView extends BaseView<Presenter>{
        void onBindSuccess();
        void enableCodeButton();
        void disableCodeButton();
        void onCodeSent(ApiResponse apiResponse);
    }
}
