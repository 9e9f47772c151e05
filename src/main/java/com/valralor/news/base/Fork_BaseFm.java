/*
 * Adds an optional top bar to the inflated fragment layout. initViews, which the parent runs after
 * inflation, looks up the title, right-side, divider, progress and close views, fills the title
 * from getTitle and routes the close button to onClick. Any of these fields stays null when the
 * layout lacks that id, so the methods here null-check before use. showTopBar and hideTopBar pass
 * the title-bar height to StatusBarUtils with true or false.
 */
package com.valralor.news.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valralor.news.R;
import com.valralor.news.dialog.LoadingDialog2;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.StatusBarUtils;

public abstract class Fork_BaseFm extends NomalFm implements PresenterBindable {

    public TextView titleView;
    public TextView rightTextView;
    public ImageView rightImageView;
    public View titleDivider;
    public LinearLayout progressLayout;
    public LoadingDialog2 loadingDialog; // loading框的视图
    public RelativeLayout rl_top;
    public ImageView iv_top_left; // 关闭按钮

    @Override
    public void initViews() {
        // 初始化loading框的视图
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(mContext);
        }
        titleView = (TextView) findViewById(R.id.tv_top_title);
        rightTextView = (TextView) findViewById(R.id.tv_top_right);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
        rightImageView = (ImageView) findViewById(R.id.iv_home_right_menu);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progressbar);
        titleDivider = findViewById(R.id.top_viewline);
        if (titleView != null) {
            titleView.setText(getTitle());
        }
        // addClickListener skips the id when the layout has no close button.
        addClickListener(R.id.iv_top_left);
    }

    public abstract String getTitle();

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading2() {
        // Checks isShowing so dismissing an already hidden dialog does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                // Finishes the host activity first, then passes it to IntentUtils.afterFinish.
                getActivity().finish();
                IntentUtils.afterFinish(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void showTopBar() {
        if (mContext != null && rl_top != null) {
            StatusBarUtils.adjustViewForStatusBar(mContext, rl_top, getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        }
    }

    @Override
    public void hideTopBar() {
        if (mContext != null && rl_top != null) {
            StatusBarUtils.adjustViewForStatusBar(mContext, rl_top, getResources().getDimensionPixelSize(R.dimen.home_title_height), false);
        }
    }
}
