/*
 * Builds and controls a horizontal strip of theme items for a home page. createView() inflates the
 * layout, binds the annotated fields, wires the "more" link and sets up the list. It must run
 * before showThemes() or getThemeCount(), which use the bound views and the adapter it creates.
 * The strip stays hidden until showThemes() receives at least one theme.
 */
package com.valralor.news.module.subject;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.module.homepage.adapter.ThemeListAdapter;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.HorizontalLayoutManager;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.NetworkUtils;
import com.valralor.news.view.ViewPagerRecyclerView;

import java.util.List;

public class SubjectManager implements View.OnClickListener{

    private Activity activity;

    @BindView(R.id.rv_scroll_base)
    ViewPagerRecyclerView rv_scroll_base;

    @BindView(R.id.tv_subject)
    TextView tv_subject;

    @BindView(R.id.tv_subject_more)
    TextView tv_subject_more;

    @BindView(R.id.ll_all)
    LinearLayout ll_all;

    private View view;

    private Unbinder unbinder;

    private int pageIndex = 0 ;
    public int screenWidth ;
    private MultiTypeAdapter adapter;

    public SubjectManager(Activity activity){
        this.activity = activity;
        screenWidth = NetworkUtils.getScreenWidth();
    }

    public View createView(){
        view = LayoutInflater.from(activity).inflate(R.layout.subject_homepage_recommend,null);
        // Binding must come before any use of tv_subject_more, rv_scroll_base or ll_all below,
        // because those fields are null until it runs.
        unbinder = ButterKnife.bind(this,view);
        tv_subject_more.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Fn_NomalActivity.class);
                IntentUtils.putPageType(intent,17);
                activity.startActivity(intent);
                IntentUtils.afterStart(activity);
            }
        });
        setupRecyclerView();
        // Hidden by default, so an empty strip takes no space until themes arrive.
        setListVisible(false);
        return view;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden block also gives up its layout space.
     */
    public void setListVisible(boolean visible){
        if(visible){
            ll_all.setVisibility(View.VISIBLE);
        }else{
            ll_all.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new HorizontalLayoutManager(activity);
        // The orientation is set explicitly so the items lay out in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_scroll_base.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter(activity);
        // One ThemeListAdapter is registered as the item helper of the MultiTypeAdapter. The list
        // starts empty and is filled by showThemes().
        adapter.register(createAdapterHelper());
        adapter.clear();
        rv_scroll_base.setAdapter(adapter);
    }

    private BaseRecyclerAdapter createAdapterHelper() {
        return new ThemeListAdapter(activity);
    }

    @Override
    public void onClick(View v) {

    }

    public void showThemes(List<ThemeBean> data) {
        // A null or empty list hides the block and leaves the adapter's old items in place.
        // Otherwise the items are replaced rather than appended, and the list is redrawn.
        if(data==null||data.size()==0){
            setListVisible(false);
        }else{
            setListVisible(true);
            adapter.clear();
            adapter.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    public int getThemeCount(){
        // Returns 0 when the adapter has no item list, otherwise its size. It requires
        // createView() to have run, since the adapter is created there.
        return adapter.getItems()==null?0:adapter.getItems().size();
    }
}
