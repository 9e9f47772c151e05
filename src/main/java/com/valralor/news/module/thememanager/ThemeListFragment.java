/*
 * Shows the themes of one theme type as a paged list inside a SwipeToLoadLayout, where refresh is
 * disabled and load-more is the only trigger. setThemeType has to be called before the view is
 * created, because setupViews ends by calling onLoadMore for the first page, and with a null type
 * no request is sent. ThemeRequest results go to bindThemes, which replaces or appends rows,
 * advances pageNo and adds an end footer once the server's cursor runs out. The private list
 * mirrors the adapter rows so that clicks and updateCheckStatus can map a position to a ThemeBean.
 */
package com.valralor.news.module.thememanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.bean.theme.ThemeListBean;
import com.valralor.news.bean.theme.ThemeTypeBean;
import com.valralor.news.module.thememanager.adapter.AllThemeAdapter;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.RecyclerItemListeners;
import com.valralor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFragment extends Fragment implements OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private View footerView;
    private MultiTypeAdapter adapter;
    private ThemeRequest themeRequest;
    private boolean loadingMore;
    /**
     * Page to request next; it starts at 1 and goes up only after a reply with a positive next
     * cursor.
     */
    private int pageNo =1;
    private ThemeTypeBean themeType;
    private int clickedPosition;
    /**
     * Kept in the same order as the adapter's items; bindThemes clears and fills both together.
     */
    private List<ThemeBean> list=new ArrayList<>();
    private final String themeBeanKey="THEMEBEAN";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the root view's layout params are not taken from the
        // container.
        View view=inflater.inflate(R.layout.theme_list_fragment,null);
        swipeToLoadLayout=(SwipeToLoadLayout)view.findViewById(R.id.swipeToLoadLayout);
        recyclerView=(RecyclerView)view.findViewById(R.id.swipe_target);
        setupViews();
        return view;

    }

    private void  setupViews(){
        footerView=LayoutInflater.from(getActivity()).inflate(R.layout.footer,null);
        themeRequest=new ThemeRequest();
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter=new MultiTypeAdapter(getContext());
        adapter.register(new AllThemeAdapter(getActivity()));
        adapter.setOnItemClickListener(new RecyclerItemListeners.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter position indexes the mirrored list; opens Fn_NomalActivity with page
                // type 18 and the theme's id.
                int position = recyclerView.getChildAdapterPosition(view);
                ThemeBean themeBean=list.get(position);
                Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 18);
                IntentUtils.putThemeId(intent,themeBean.getId()+"");
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                clickedPosition=position;

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        onLoadMore();

    }

    private void bindThemes(ThemeListBean listBean){
        // Stops the load-more spinner first, whether or not the views are still there to bind.
        if (loadingMore){
            loadingMore=false;
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (recyclerView==null||adapter==null){

        }else {
            List<ThemeBean> themes=listBean.getData();
            // pageNo still holds the page just requested, so 1 means a fresh first page that
            // replaces the rows.
            if (pageNo==1) {
                adapter.clear();
                list.clear();
                list.addAll(themes);
                adapter.addAll(themes);
            }else {
                list.addAll(themes);
                adapter.addAll(themes);
            }

            adapter.notifyDataSetChanged();
            // Example: after page 1 with cursor 5, pageNo becomes 2 and load-more stays on; after
            // page 2 with cursor 0, load-more turns off and the footer is added because pageNo is
            // 2. A single page with cursor 0 shows no footer.
            if (listBean.getNextCursor()>0){
                swipeToLoadLayout.setLoadMoreEnabled(true);
                pageNo++;
            }else {
                swipeToLoadLayout.setLoadMoreEnabled(false);
                if (pageNo!=1){
                    adapter.addFooterView(footerView);
                }
            }
        }
    }

    /**
     * Sets the check status on each row whose id, as a string, equals the given id, and redraws
     * only those rows; the loop bound comes from the mirrored list.
     */
    public void updateCheckStatus(String id,String status){
        for (int i=0;i<list.size();i++){
            String themeBeanId=""+((ThemeBean) adapter.getItems().get(i)).getId();
            if (TextUtils.equals(themeBeanId,id)){
                ((ThemeBean) adapter.getItems().get(i)).setCheckStatus(status);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The flag is set even when no request is sent because no theme type was given.
        loadingMore=true;
        if (themeType!=null){
            themeRequest.loadThemes(themeType.getId(), pageNo, new ThemeRequest.Callback() {
                @Override
                public void onSuccess(ApiResponse t) {
                    bindThemes((ThemeListBean) t.getData());
                }

                @Override
                public void onFailure() {
                    // A failure only stops the spinner; pageNo is unchanged, so the next load-more
                    // retries the same page.
                    if (loadingMore){
                        loadingMore=false;
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }
            });
        }

    }

    public void setThemeType(ThemeTypeBean themeType) {
        this.themeType = themeType;
    }
}
