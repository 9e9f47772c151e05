/*
 * Pairs the profile-editing presenter, which saves the four user fields, with the view it drives
 * through loading, success and finish calls.
 */
package com.valralor.news.module.personal;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;

public class PersonalContract {

    interface PersonalPresenter extends BasePresenter {

        void saveUserInfo(String headUrl, String nikename, String gener, String signature);
    }

    public interface PersonalView extends BaseView<PersonalPresenter> {

        void showLoading();

        void hideLoading();

        void onSaveSuccess();

        void finish();

    }
}
