/*
 * Shows a three-column grid of recommended themes, lets the user toggle each one, and saves the
 * checked ones before opening the main screen. initViews creates a ThemePresenterImpl, asks it to
 * load, then builds the grid; the presenter answers through showThemes, which fills the list field
 * and the adapter. Clicks arrive in onClick either from the confirm button or from a grid cell
 * tagged with its position by ThemeAdapter, and both paths work on the ThemeBean objects shown in
 * the grid.
 */
package com.valralor.news.module.theme.splashtheme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.ForkActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.module.theme.splashtheme.adapter.ThemeAdapter;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;

import java.util.List;

public class SplashThemFragment extends Fork_BaseFm implements View.OnClickListener, SplashThemeContract.ThemeView {
    @BindView(R.id.swipe_target)
    public LoadRecyclerView recyclerView;

    @BindView(R.id.tv_hint)
    public TextView tv_hint;

    @BindView(R.id.bt_ok)
    public Button bt_ok;


    private MultiTypeAdapter adapter;
    private SplashThemeContract.ThemePresenter presenter;
    private Context mContext;

    /**
     * Holds the last non-empty theme list from showThemes and is read when the confirm button
     * builds the id string; null until a load succeeds.
     */
    List<ThemeBean> list;

    /**
     * Takes the presenter as Object and casts it, so anything that is not a ThemePresenter throws
     * ClassCastException here.
     */
    public void attachPresenter(Object presenter) {
        setPresenter((SplashThemeContract.ThemePresenter) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splashtheme;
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
        mContext = getActivity();
        // The load starts before initRecyclerView creates the adapter; showThemes still finds it
        // because the repository delivers results on the main thread after this method has
        // returned.
        setPresenter(new ThemePresenterImpl(this));
        presenter.loadData();
        initRecyclerView();
    }

    public void setPresenter(SplashThemeContract.ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initRecyclerView() {
        recyclerView.setLayoutManager(getLayoutManager());   //recyclerView设置布局管理器
        recyclerView.setAdapter(createAdapter());
        recyclerView.addItemDecoration(new GridSpacingDecoration(6));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Hides the hint the first time the grid scrolls downward; nothing here shows it
                // again.
                if (dy > 0) {
                    tv_hint.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showThemes(ThemeListBean data, String msg) {
        // A null result or an empty list only shows msg as a toast and leaves the current list and
        // grid untouched.
        if (data == null || data.getData().size() < 1) {
            ToastUtils.showToast(msg);
            return;
        }
        list = data.getData();
        adapter.setData(data.getData());
        adapter.notifyDataSetChanged();
    }

    protected MultiTypeAdapter createAdapter() {  //创建这个适配器
        adapter = new MultiTypeAdapter(mContext);
        adapter.register(new ThemeAdapter(getActivity(), this));
        return adapter;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, 3);
    }

    @OnClick(R.id.bt_ok)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_ok:
                //save
                String ids = "";
                // Appends the id of each item whose status is "1", each followed by a comma, e.g.
                // ids 3, 5, 7 with statuses 1, 0, 1 give "3,7,".
                if(list != null){
                    for (ThemeBean t: list){
                        ids = "1".equals(t.getCheckStatus())?ids+t.getId()+",":ids;
                    }
                }
                // Drops the final comma, so "3,7," becomes "3,7"; with nothing checked the string
                // stays empty and is saved as such.
                ids = ids.lastIndexOf(",")>0?ids.substring(0,ids.lastIndexOf(",")):ids;
                // The save request runs in the background, so the jump to the main screen does not
                // wait for its outcome.
                presenter.saveSelection(ids);
                jumpToMain();
                break;
        }
        // Grid cells carry their adapter position under this tag, set in ThemeAdapter.bindItem.
        if (v.getTag(R.id.listview_tp_first_index) != null) {
            // toggle the selection of the clicked theme item
            int 	position = ((Integer) v.getTag(R.id.listview_tp_first_index)).intValue();
            ThemeBean bean = (ThemeBean) adapter.getItem(position);
            if(bean!= null){
                // Only "1" and "0" are flipped; any other status is left as it is, and the whole
                // grid is redrawn so the check icon follows.
                if("1".equals(bean.getCheckStatus())){
                    bean.setCheckStatus("0");
                }else if("0".equals(bean.getCheckStatus())){
                    bean.setCheckStatus("1");
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Marks first launch as done, opens ForkActivity and closes the host activity; the fade
     * transition is set right after so it applies to this switch.
     */
    public void jumpToMain() { //启动主页面
        LoginManager.getInstance().setFirstLaunch(false);
        startActivity(new Intent(getActivity(), ForkActivity.class));
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }

    public class GridSpacingDecoration
            extends RecyclerView.ItemDecoration {
        private int space;

        public GridSpacingDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        }
    }
}
