/*
 * A base support-library fragment that turns visibility-hint changes into onUserVisible or
 * onUserInvisible calls, with lazyLoad as the default visible action. It also offers click wiring
 * and one reusable loading dialog. The dialog is built on first request, and its show and dismiss
 * run as runnables posted to mHandler, so they execute in posting order on that handler's thread.
 */
package com.valralor.news.base;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valralor.news.dialog.LoadingDialog;

public abstract class BaseFm extends Fragment implements View.OnClickListener {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    protected Handler mHandler = new Handler();
    protected boolean visible;
    LoadingDialog progressDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, so each hint change triggers exactly one of
        // the two callbacks.
        if (getUserVisibleHint()) {
            visible = true;
            onUserVisible(); // 对用户可见
        } else {
            visible = false;
            onUserInvisible();
        }
    }

    protected void onUserVisible() {
        lazyLoad();
    }

    protected void onUserInvisible() {
    }

    /**
     * 数据懒加载
     */
    protected void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置该Fragment需要接口的焦点的控件
     */
    public void setClickListeners(View rootView, int... ids) {
        if (ids != null && rootView != null) {
            int l = ids.length;
            for (int i = 0; i < l; i++) {
                // Each id must resolve under rootView; a missing view is dereferenced directly and
                // throws.
                rootView.findViewById(ids[i]).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void showProgressDialog(String name) {
        // Returns silently when the fragment is detached or its activity is finishing, so no
        // dialog is built for a closing window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog =  new LoadingDialog(getActivity());
        }
        progressDialog.setTitle(name);
        progressDialog.setCanceledOnTouchOutside(false);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    public void dismissProgressDialog() {
        // Posts a dismiss behind any pending show, so it runs after that show.
        if (progressDialog != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }
}
