/*
 * Inflates the subclass layout from getLayoutId, binds ButterKnife to it, stores the activity as
 * mContext and then calls initViews, so subclasses can look up views there.
 */
package com.valralor.news.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class NomalFm extends BaseFm {

    protected View rootView = null;
    public Context mContext;

    /**
     * 返回子类的布局id
     */
    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        mContext = getActivity();
        initViews();
        return rootView;
    }

    /**
     * 只能是在布局inflate后才能查找内部子view
     */
    public View findViewById(int id) {
        // rootView is null until onCreateView runs, so calling this earlier throws.
        return rootView.findViewById(id);
    }

    /**
     * 最好在声明完View后就调用，才不会因为View的没有初始化造成空指针异常
     */
    public void initViews() {
    }

    /**
     * 为该View添加监听
     */
    public void addClickListener(int id) {
        View v = findViewById(id);
        // Unlike setClickListeners, a missing view is skipped rather than throwing.
        if (v != null)
            v.setOnClickListener(this);
    }


}
