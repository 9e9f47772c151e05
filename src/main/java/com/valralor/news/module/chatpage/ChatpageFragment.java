/*
 * Fragment that inflates the chat page layout, reports an empty title and keeps the hosting
 * activity as its context once its views are initialised.
 */
package com.valralor.news.module.chatpage;

import android.content.Context;

import com.valralor.news.R;
import com.valralor.news.base.Fork_BaseFm;

public class ChatpageFragment extends Fork_BaseFm {
    private Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chatpage;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        super.initViews();
        this.mContext = getActivity();
    }
}
