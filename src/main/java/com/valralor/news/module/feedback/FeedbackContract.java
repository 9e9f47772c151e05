/*
 * Pairs the feedback presenter with the view it drives. The presenter takes the text, a busy flag,
 * image bytes and a type, and reports back through the view's progress, enable, cancelable and
 * finish calls.
 */
package com.valralor.news.module.feedback;

import com.valralor.news.base.BasePresenter;
import com.valralor.news.base.BaseView;

import java.util.List;

public interface FeedbackContract {

    interface Presenter extends BasePresenter {

        void submitFeedback(String feedbackContent, boolean isSubmitEnabled, List<byte[]> mTakePhotoPhotoFileList, int type);

    }

    interface View2 extends BaseView<Presenter> {

        void setCancelable(boolean cancelable);

        void setSubmitEnabled(boolean b);

        void showProgress(String string);

        void dismissProgress();

        void finish();
    }
}
