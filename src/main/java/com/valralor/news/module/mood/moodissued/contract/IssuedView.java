/*
 * Contract for the publishing screen: the presenter is handed over through BaseView, and the
 * outcome comes back through onIssueResult.
 */
package com.valralor.news.module.mood.moodissued.contract;

import com.valralor.news.base.BaseView;

public interface IssuedView extends BaseView<IssuedPresenter> {
    /** message is the server's answer when publishing failed. */
    void onIssueResult(boolean isSucess, String message);
}
