/*
 * Portrait screen that asks a presenter for a list of moods, shows them in a three-column grid and
 * lets the user mark one, then opens CapacityInfoActivity with the marked mood's id and the whole
 * list. The selection lives in each MoodBean's back flag, with selectedIndex and previousIndex
 * used by the rl_front and rl_back clicks. A failed first load shows a retry area. A
 * SwipeBackHelper adds an edge swipe that closes the screen. onCreate must bind the views and set
 * the presenter before init starts the first load.
 */
package com.valralor.news.module.capactity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.mood.MoodBean;
import com.valralor.news.bean.mood.MoodBeanList;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.module.capactity.adapter.CapacityMoodAdapter;
import com.valralor.news.module.capactity.contract.CapacityPresenter;
import com.valralor.news.module.capactity.contract.CapacityView;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.RecyclerItemListeners;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.PhoneValidator;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ThemeHelper;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.view.swipe.SwipeBackDelegate;
import com.valralor.news.view.swipe.SwipeBackHelper;
import com.valralor.news.view.swipe.SwipeBackLayout;
import com.valralor.news.view.swipe.SwipeUtils;

import java.io.Serializable;
import java.util.List;

public class CapacityActivity extends FragmentActivity implements View.OnClickListener, CapacityView, SwipeBackDelegate {
    private CapacityPresenter presenter;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.swipe_target)
    public LoadRecyclerView recyclerView;
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    /**
     * Created in init; showLoading and hideLoading do nothing while it is null.
     */
    public LoadingDialog loadingDialog;
    private MultiTypeAdapter adapter;
    private List<DynamicBean> dynamicList;
    private SwipeBackHelper swipeHelper;
    private SwipeBackLayout swipeBackLayout;
    /**
     * Holds the selection that was active before the latest rl_front tap, so its flag can be
     * cleared; -1 means none.
     */
    private int previousIndex = -1;
    //已经选中的位置
    private int selectedIndex = -1;
    /**
     * The last successfully loaded list, passed whole to the next screen as the MOODLIST extra.
     */
    private List<MoodBean> data;
    @BindView(R.id.tv_content)
    public TextView tv_content;
    @BindView(R.id.iv_go)
    public ImageView iv_go;

    /**
     * Throws ClassCastException if the argument is not a CapacityPresenter.
     */
    public void attachPresenter(Object presenter) {
        setPresenter((CapacityPresenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setStatusBar(this);
        // (MyApplication registers every activity with its ActivityLifecycleTracker)
        ThemeHelper.applyTheme(this, R.style.AppTheme, R.style.AppTheme);
        setContentView(R.layout.capactiy_layout);
        // The @BindView fields are filled only from here on, so init(), which uses recyclerView,
        // has to run after this call.
        ButterKnife.bind(this);
        swipeHelper = new SwipeBackHelper(this, this);
        swipeHelper.onCreate();
        // getSwipeBackLayout delegates to swipeHelper, so the helper must already be assigned at
        // this point.
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        // init() calls presenter.loadData straight away, so the presenter has to be set before it.
        this.setPresenter(new CapacityPresenterImpl(this));
        init();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the list returned by PhoneValidator.getPermissions under the "permission" key,
        // before the superclass saves its own state.
        outState.putStringArrayList("permission", PhoneValidator.getPermissions(CapacityActivity.this));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void setPresenter(CapacityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void init() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getAdapter());
        showLoading();
        presenter.loadData(0);
    }


    @Override
    public void onMoodListLoaded(MoodBeanList moodBeanList, String errorMsg) {
        hideLoading();
        if (moodBeanList == null) {
            if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
                ll_notada.setVisibility(View.VISIBLE);
                iv_nodata.setImageResource(R.mipmap.fk_iv_error);
                tv_nodata.setText("网络跟着你的bug私奔了");
            } else {
                ll_notada.setVisibility(View.GONE);
            }
        } else {
            ll_notada.setVisibility(View.GONE);
            data = moodBeanList.getData();
            // Clearing first makes each successful load replace the grid instead of appending to
            // it.
            adapter.clear();
            adapter.addAll(moodBeanList.getData());
            adapter.notifyDataSetChanged();

        }

    }


    /**
     * Only the four listed ids are bound here. The rl_back and rl_front cases run only for views
     * that have this activity as their click listener; the mood provider registered in getAdapter
     * is given this activity.
     */
    @OnClick({R.id.iv_back, R.id.ll_notada, R.id.tv_nodata, R.id.iv_go})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                IntentUtils.afterFinish(this);
                break;
            case R.id.ll_notada:
            // Both parts of the error view retry the first load.
            case R.id.tv_nodata:
                showLoading();
                presenter.loadData(0);

                break;
            case R.id.rl_back:
                if (adapter != null && adapter.getItems() != null) {
                    if (selectedIndex > -1) {
                        ((MoodBean) adapter.getItems().get(selectedIndex)).setBack(false);
                        adapter.notifyItemChanged(selectedIndex);
                    }
                    selectedIndex = -1;
                    previousIndex = -1;
                    tv_content.setText("");
                    iv_go.setImageResource(R.mipmap.fk_iv_capacity_goin_none);
                }
                break;
            case R.id.rl_front:
                if (adapter != null && adapter.getItems() != null) {

                    // The adapter must store the item's position as an Integer tag under this key;
                    // a missing tag would fail on unboxing.
                    int postion = (int) v.getTag(R.id.listview_tp_first_index);
                    // Example: with item 2 selected, tapping item 5 sets previousIndex to 2 and
                    // selectedIndex to 5, clears item 2's flag and sets item 5's. Tapping item 5
                    // again clears it and sets it again, so it stays selected.
                    previousIndex = selectedIndex;
                    selectedIndex = postion;
                    tv_content.setText(((MoodBean) adapter.getItems().get(selectedIndex)).getName());
                    iv_go.setImageResource(R.mipmap.fk_iv_capacity_goin);
                    if (previousIndex > -1) {
                        ((MoodBean) adapter.getItems().get(previousIndex)).setBack(false);
                        adapter.notifyItemChanged(previousIndex);

                    }
                    if (selectedIndex > -1) {
                        ((MoodBean) adapter.getItems().get(selectedIndex)).setBack(true);
                        adapter.notifyItemChanged(selectedIndex);
                    }
                }
                break;
            case R.id.iv_go:
                if (adapter != null && adapter.getItems() != null) {
                    String id = "";
                    // The id of the flagged mood is taken from the flags, not from selectedIndex;
                    // if more than one mood is flagged, the last one wins.
                    for (MoodBean moodBean : (List<MoodBean>) adapter.getItems()) {
                        if (moodBean.isBack()) {
                            id = moodBean.getId();
                        }
                    }
                    // Also stops here when the flagged mood's id is null or empty.
                    if (TextUtils.isEmpty(id)) {
                        ToastUtils.showToast("请选择一个心情");
                        return;
                    }
                    Intent mIntent = new Intent(this, CapacityInfoActivity.class);
                    mIntent.putExtra("TAGID", id);
                    // The cast requires the list object to be Serializable at runtime, or putExtra
                    // fails with a ClassCastException.
                    mIntent.putExtra("MOODLIST", (Serializable) data);
                    startActivity(mIntent);
                    IntentUtils.afterStart(this);
                    // Finishing after the start takes this screen off the back stack, so Back from
                    // the info screen does not return here.
                    finish();
                }
                break;
        }

    }

    public void showLoading() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 3);
    }
    /**
     * Each call builds a new adapter and overwrites the field; init calls it once.
     */
    protected MultiTypeAdapter getAdapter() {
        adapter = new MultiTypeAdapter(this);
        adapter.register(new CapacityMoodAdapter(this, CapacityActivity.this));
        adapter.setOnItemClickListener(new RecyclerItemListeners.ItemClickListener() {
            @Override
            public void onItemClick(View itemView) {
                int position = recyclerView.getChildAdapterPosition(itemView);
                List<MoodBean> dataSources = adapter.getItems();
                // The old flag is read before every flag is reset. Example: tapping the selected
                // item 4 leaves no item selected, while tapping item 1 selects only item 1. Only
                // the flags change here, not selectedIndex, previousIndex or tv_content.
                boolean isBack = dataSources.get(position).isBack();
                for (MoodBean moodBean : dataSources) {
                    moodBean.setBack(false);
                }
                dataSources.get(position).setBack(!isBack);
                adapter.notifyDataSetChanged();
            }
        });
        return adapter;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    @Override
    public void scrollToFinish() {
        // The activity is made translucent first, and then the layout is scrolled away to finish.
        SwipeUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinish();
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper gets its post-create step after the superclass's onPostCreate has run.
        swipeHelper.onPostCreate();
    }

}
