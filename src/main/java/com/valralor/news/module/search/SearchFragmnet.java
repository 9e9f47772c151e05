/*
 * Drives a search screen with two states: a word page that shows hot and history words in
 * three-column grids, and a result list that pages on load-more. Typed text, a tapped hot or
 * history word, the retry area and the cancel button each reset to page 1 and call
 * presenter.search. The presenter answers through the View2 callbacks, which switch visibility
 * between the two pages. The shared state is keyword, keywordId and page, and onLoadMore reuses
 * all three for the next page. setPresenter must run before the view is created, because initViews
 * calls the presenter straight away.
 */
package com.valralor.news.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.dialog.ConfirmDialog;
import com.valralor.news.dialog.ConfirmDialogs;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicImage;
import com.valralor.news.bean.hotword.SearchWordBean;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.bean.search.SearchListBean;
import com.valralor.news.module.homepage.adapter.ArticleBinder;
import com.valralor.news.module.homepage.adapter.ArticleItemDelegate;
import com.valralor.news.module.homepage.adapter.DynamicImageBinder;
import com.valralor.news.module.search.adapter.SearchWordAdapter;
import com.valralor.news.recycleview.RecyclerAdapter;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.CodeUtils;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.nineimage.NineGridlayout;
import com.valralor.news.view.SkinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the result list's load-more listener, and the listener for image
 * taps in nine-grid items.
 */
public class SearchFragmnet extends Fragment implements
        SearchContract.View2, OnLoadMoreListener, NineGridlayout.NineGridListener {
    @BindView(R.id.iv_top_left)
    ImageView back;
    @BindView(R.id.delete_search_history)
    ImageView deleteSearchHistory;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.cancel_search)
    TextView cancle_search;
    @BindView(R.id.layout_search_history)
    LinearLayout layoutSearchHistory;
    @BindView(R.id.layout_search_hot)
    LinearLayout layoutSearchHot;
    @BindView(R.id.recyclerView_search_hot)
    RecyclerView recyclerViewSearchHot;
    @BindView(R.id.recyclerView_search_history)
    RecyclerView recyclerViewSearchHistory;
    @BindView(R.id.text_no_history)
    TextView textNoHistory;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerViewSearchData;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.search_word_layout)
    LinearLayout searchWordLayout;
    @BindView(R.id.search_edit_layout)
    LinearLayout searchEditLayout;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.ll_notada)
    LinearLayout ll_nodata;
    @BindView(R.id.top_layout)
    LinearLayout top_layout;
    @BindView(R.id.search_biaozhi)
    ImageView biaozhi;
    /**
     * Set through setPresenter, and must be non-null before onCreateView because initViews calls
     * loadSearchWords on it.
     */
    SearchContract.Presenter presenter;
    /**
     * showHistory replaces this with the presenter's list, and clearHistory empties it in place.
     * The history click listener and deleteHistory read this same reference.
     */
    private List<SearchWordBean> searchHistory = new ArrayList<>();
    /**
     * showHotWords replaces this, and the hot click listener indexes into it by adapter position.
     */
    private List<SearchWordBean> hotWords = new ArrayList<>();
    /**
     * Accumulated result items: cleared when page 1 arrives and appended for later pages, then
     * handed to dataAdapter.
     */
    private List<DynamicBean> dynamicList = new ArrayList<>();
    /**
     * Page of the current search, starting at 1. Every new search resets it to 1, and onLoadMore
     * adds one before requesting.
     */
    private int page = 1;
    /**
     * Set true by onLoadMore. Once true, each later showSearchResult or showSearchWords call runs
     * setLoadingMore(false).
     */
    private boolean loadingMore = false;
    private RecyclerAdapter hotWordAdapter;
    private RecyclerAdapter historyAdapter;
    private MultiTypeAdapter dataAdapter;
    private ImagePreviewDialog imagePreviewDialog;
    /**
     * Last searched text and its id. Typed text uses id 0, while hot and history words carry the
     * id from their bean, and retry and load-more reuse both.
     */
    private String keyword;
    private int keywordId;
    private SkinHelper themeHelper;
    /**
     * initViews copies this into the search box if it is non-empty; that only fills the box and
     * starts no search.
     */
    private String initialKeyword = "";  // 初始关键词
    LoadingDialog loadingDialog;
    /**
     * Queue that both dialog show and dismiss are posted to, so they run in the order requested.
     */
    protected Handler mHandler = new Handler();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Picks the night or day layout from the stored night-mode flag, so both layouts must
        // contain every bound id.
        View view=null;
        if(LoginManager.getInstance().isNightMode()){
            view=inflater.inflate(R.layout.layout_search_fragment_night,null);
        }else {
             view=inflater.inflate(R.layout.layout_search_fragment,null);
        }
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this,view);
        initViews();
        return view;
    }
    private void initViews(){
        ll_nodata.setVisibility(View.GONE);
        themeHelper = SkinHelper.getInstance(getActivity());
        // Only the keyboard search action is handled; any other action returns false, so default
        // handling still applies.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input only shows a toast, yet the action still counts as handled, so
                    // nothing else processes it.
                    if(TextUtils.isEmpty(editSearch.getText().toString())){
                        ToastUtils.showToast("搜索内容不能为空");

                    }else{
                        // Hides the soft keyboard using the decor view's window token; a null
                        // manager skips this step.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                                    .getWindowToken(),0);
                        }
                        // A typed search starts fresh: page 1, load-more re-enabled in case the
                        // last result page turned it off, and id 0 for free text.
                        page=1;
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                        keyword = editSearch.getText().toString();
                        keywordId=0;
                        presenter.search(keyword,keywordId,page);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Hot and history words both show in three-column grids.
        recyclerViewSearchHistory.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerViewSearchHot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Each create method stores its adapter in a field before returning it, and the click
        // listeners and show callbacks use those fields.
        recyclerViewSearchHistory.setAdapter(createHistoryAdapter());
        recyclerViewSearchHot.setAdapter(createHotAdapter());
        // Requests the word lists as soon as the views exist; the presenter answers through the
        // View2 callbacks.
        presenter.loadSearchWords();
        recyclerViewSearchData.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewSearchData.setAdapter(createDataAdapter());
        // Must follow createDataAdapter, which assigns dataAdapter.
        dataAdapter.setOnItemClickListener(createDataClickListener());
        // Pull-to-refresh is off; only load-more at the bottom is used, and it goes to onLoadMore.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The retry area shows the no-network text; tapping it re-runs the last search.
        tv_nodata.setText(getString(R.string.common_network_exception_nonet));
        if (!TextUtils.isEmpty(initialKeyword)) {
            editSearch.setText(initialKeyword);
        }
    }
    @OnClick({R.id.cancel_search, R.id.delete_search_history, R.id.iv_top_left,R.id.ll_notada})
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry repeats the last keyword and id from page 1, then hides the retry area.
            case R.id.ll_notada:
                page=1;
                swipeToLoadLayout.setLoadMoreEnabled(true);
                presenter.search(keyword,keywordId,page);
                ll_nodata.setVisibility(View.GONE);
                break;
            // Reads the box's current text and starts a page-1 search with id 0.
            case R.id.cancel_search:
                page=1;
                swipeToLoadLayout.setLoadMoreEnabled(true);
                keyword = editSearch.getText().toString();
                keywordId=0;
                presenter.search(keyword,keywordId,page);
                break;
            case R.id.delete_search_history:
                showClearHistoryDialog();
                break;
            // Same two-way back logic as handleBack: from results it returns to the word page and
            // reloads words, and from the word page it finishes the activity.
            case R.id.iv_top_left:
                if (swipeToLoadLayout.getVisibility() == View.VISIBLE) { // 如果转圈加载出来，只是结果页面
                    swipeToLoadLayout.setVisibility(View.GONE);
                    searchWordLayout.setVisibility(View.VISIBLE);
                    presenter.loadSearchWords();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Only confirm passes the current history list to the presenter; cancel does nothing.
     */
    private void showClearHistoryDialog() {
        ConfirmDialogs.showConfirm(this.getActivity(), "", "确认删除全部历史记录？",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        presenter.deleteHistory(searchHistory);
                    }
                    @Override
                    public void cancel() {

                    }
                });
    }
    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void showSearchResult(SearchListBean listBean) {
        ll_nodata.setVisibility(View.GONE);
        // Stops the load-more spinner once onLoadMore has run.
        if(loadingMore){
            swipeToLoadLayout.setLoadingMore(false);
        }
        // Turns off load-more at the last page. With pageTotal 3, for example, the result for page
        // 3 disables it, and any new search turns it back on.
        if(page>=listBean.getPageTotal()){
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
        // Page 1 replaces earlier results and later pages append. With 10 items per page, page 2
        // leaves 20 items.
        if (page == 1) {
            dynamicList.clear();
        }
        dynamicList.addAll(listBean.getData());
        // The whole list is set and redrawn on each result, not only the appended range.
        dataAdapter.setData(dynamicList);
        dataAdapter.notifyDataSetChanged();
        searchWordLayout.setVisibility(View.GONE); // 关闭搜索热词页面
        swipeToLoadLayout.setVisibility(View.VISIBLE); // 打开搜索结果页面
    }
    @Override
    public void showSearchWords() {
        // Switches to the word page with the history grid hidden and the no-history text shown.
        ll_nodata.setVisibility(View.GONE);
        if(loadingMore){
            swipeToLoadLayout.setLoadingMore(false);
        }
        searchWordLayout.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.GONE);
        textNoHistory.setVisibility(View.VISIBLE);
    }
    @Override
    public void showHotWords(List<SearchWordBean> wordBeanList) {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHot.setVisibility(View.VISIBLE);
        // Keeps the given list itself, so the hot click listener indexes the same items the grid
        // shows.
        hotWords = wordBeanList;
        hotWordAdapter.setData(hotWords);
        hotWordAdapter.notifyDataSetChanged();
    }
    @Override
    public void showHistory(List<SearchWordBean> wordBeanList) {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.VISIBLE);
        textNoHistory.setVisibility(View.GONE);
        // Same reasoning as hot words: the history click listener and the delete dialog read this
        // list.
        searchHistory = wordBeanList;
        historyAdapter.setData(searchHistory);
        historyAdapter.notifyDataSetChanged();
    }
    @Override
    public void hideHistory() {
        ll_nodata.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.GONE);
        textNoHistory.setVisibility(View.GONE);
    }
    @Override
    public void clearHistory() {
        ll_nodata.setVisibility(View.GONE);
        // Empties the list in place; after showHistory it is also the adapter's data, so the grid
        // empties on notify.
        searchHistory.clear();
        historyAdapter.notifyDataSetChanged();
        layoutSearchHistory.setVisibility(View.GONE);
        textNoHistory.setVisibility(View.GONE);
    }
    @Override
    public void hideSearchWords() {
        ll_nodata.setVisibility(View.GONE);
        // Hides both word sections and the no-history text while leaving the word page itself
        // visible.
        layoutSearchHot.setVisibility(View.GONE);
        layoutSearchHistory.setVisibility(View.GONE);
        textNoHistory.setVisibility(View.GONE);
    }
    @Override
    public void showNoData() {
        // Shows the retry area; the word and result callbacks hide it again.
        ll_nodata.setVisibility(View.VISIBLE);
    }
    private RecyclerView.Adapter createHotAdapter() {
        hotWordAdapter = new RecyclerAdapter(getActivity());
        // Both word grids use the same item type, so hot and history items are drawn alike.
        hotWordAdapter.register(new SearchWordAdapter(getActivity()));
        hotWordAdapter.setOnItemClickListener(createHotClickListener());
        return hotWordAdapter;
    }
    private RecyclerView.Adapter createHistoryAdapter() {
        historyAdapter = new RecyclerAdapter(getActivity());
        historyAdapter.register(new SearchWordAdapter(getActivity()));
        historyAdapter.setOnItemClickListener(createHistoryClickListener());
        return historyAdapter;
    }
    private MultiTypeAdapter createDataAdapter() {
        dataAdapter = new MultiTypeAdapter(getContext());
        // Result items are dispatched by type code to two dynamic kinds and one article kind.
        // DynamicImageBinder receives this fragment, so image taps reach onImageClick.
        dataAdapter.register(CodeUtils.getTypeCode("DYNAMIC_ARTICLE"), new ArticleItemDelegate(getActivity(), false));
        dataAdapter.register(CodeUtils.getTypeCode("DYNAMIC_IMAGE"), new DynamicImageBinder(getActivity(), this, false));
        dataAdapter.register(CodeUtils.getTypeCode("WENZHANG"), new ArticleBinder(getActivity()));
        return dataAdapter;
    }
    private RecyclerAdapter.ItemClickListener createDataClickListener() {
        return new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Ignores taps while there are no results.
                if (dynamicList == null || dynamicList.size() == 0) {
                    return;
                }
                // Uses the tapped view's adapter position as the index into dynamicList, the list
                // the adapter was given.
                int position = recyclerViewSearchData.getChildAdapterPosition(view);
                DynamicBean dynamicBean = dynamicList.get(position);
                openDynamicDetail(dynamicBean, position);
            }
        };
    }
    public void openDynamicDetail(DynamicBean dynamicBean, int position) {
        Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
        // Opens the detail activity with page type 1, passing the item and its position as extras;
        // IntentUtils.afterStart runs once the activity has been started.
        IntentUtils.putPageType(intent, 1);
        intent.putExtra("Dynamic", dynamicBean);
        intent.putExtra("position", position);
        startActivity(intent);
        IntentUtils.afterStart(getActivity());
    }
    private RecyclerAdapter.ItemClickListener createHistoryClickListener() {
        return new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (searchHistory == null || searchHistory.size() == 0) {
                    return;
                }
                // Tapping a history word fills the box, moves the cursor to its end, and searches
                // from page 1 with the word's own id. Words with empty text are ignored.
                int position = recyclerViewSearchHistory.getChildAdapterPosition(view);
                SearchWordBean wordBean = searchHistory.get(position);
                if (!TextUtils.isEmpty(wordBean.getKeyword())) {
                    page=1;
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    keyword=wordBean.getKeyword();
                    keywordId=wordBean.getKeywordId();
                    editSearch.setText(keyword);
                    editSearch.setSelection(editSearch.getText().length());
                    presenter.search(keyword,keywordId,page);
                }
            }
        };
    }
    private RecyclerAdapter.ItemClickListener createHotClickListener() {
        return new RecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (hotWords == null || hotWords.size() == 0) {
                    return;
                }
                // Same steps as the history grid, reading from hotWords instead.
                int position = recyclerViewSearchHot.getChildAdapterPosition(view);
                SearchWordBean wordBean = hotWords.get(position);
                if (!TextUtils.isEmpty(wordBean.getKeyword())) {
                    page=1;
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    keyword=wordBean.getKeyword();
                    keywordId=wordBean.getKeywordId();
                    editSearch.setText(keyword);
                    editSearch.setSelection(editSearch.getText().length());
                    presenter.search(keyword,keywordId,page);
                }
            }
        };
    }
    @Override
    public void onLoadMore() {
        // Advances the page before requesting, so from page 1 the request is for page 2, which
        // showSearchResult then appends.
        page++;
        loadingMore=true;
        presenter.search(keyword,keywordId,page);
    }
    /**
     * 设置初始关键词，在显示前调用
     * @param keyword 初始关键词
     */
    public void setInitialKeyword(String keyword) {
        this.initialKeyword = keyword;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws result items on every resume.
        if (dataAdapter != null) dataAdapter.notifyDataSetChanged();
        // Re-applies day or night colours and icons on every resume, because the layout itself is
        // chosen only once, at creation.
        if(LoginManager.getInstance().isNightMode()){
            if (getActivity() != null && top_layout != null) {
                // Pads the header for the status bar using the header height; the last flag is
                // false at night and true by day.
                StatusBarUtils.adjustViewForStatusBar(getActivity(), top_layout,
                        top_layout.getResources().getDimensionPixelSize(R.dimen.header_height),
                        false);
            }
            themeHelper.setBackground(ll_nodata, R.color.setting_bg_night);
            themeHelper.setBackground(top_layout, R.color.black);
            back.setImageResource(R.mipmap.fk_iv_back_night);
            biaozhi.setImageResource(R.mipmap.fk_iv_serch_night);
            themeHelper.setTextColor(editSearch, R.color.setting_item_text_night);
            themeHelper.setTextColor(cancle_search, R.color.setting_item_text_night);
            searchEditLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_item_bg_night));
        }else {
            if (getActivity() != null && top_layout != null) {
                StatusBarUtils.adjustViewForStatusBar(getActivity(), top_layout,
                        getResources().getDimensionPixelSize(R.dimen.header_height),
                        true);
            }
            themeHelper.setBackground(ll_nodata, R.color.white);
            themeHelper.setBackground(top_layout, R.color.white);
            back.setImageResource(R.mipmap.fk_iv_back);
            biaozhi.setImageResource(R.mipmap.fk_iv_serch);
            themeHelper.setTextColor(editSearch, R.color.setting_item_text_day);
            themeHelper.setTextColor(cancle_search, R.color.setting_item_text_day);
            searchEditLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_item_bg));

        }
    }
    @Override
    public void onImageClick(int index, int position) {
        // 查找对应的 position
        DynamicBean dynamicBean = (DynamicBean) dataAdapter.getItems().get(position - 1);
        ArrayList<FkPhotosBean> photos = new ArrayList<>();
        // Builds one preview photo per image. It prefers the large version's URL and size, then
        // the image's own URL and size, and otherwise adds an empty 0 by 0 entry, so photo indexes
        // match image indexes.
        for (DynamicImage dynamicImage : dynamicBean.getDynamicInfo().getImage()) {
            FkPhotosBean photo = new FkPhotosBean();
            if (dynamicImage.getLarge() != null && !TextUtils.isEmpty(dynamicImage.getLarge().getUrl())) {
                photo.setImage(dynamicImage.getLarge().getUrl());
                photo.setW(dynamicImage.getLarge().getGeo().getWidth());
                photo.setH(dynamicImage.getLarge().getGeo().getHeight());
            } else if (dynamicImage != null && !TextUtils.isEmpty(dynamicImage.getUrl())) {
                photo.setImage(dynamicImage.getUrl());
                photo.setW(dynamicImage.getGeo().getWidth());
                photo.setH(dynamicImage.getGeo().getHeight());
            } else {
                photo.setImage("");
                photo.setW(0);
                photo.setH(0);
            }
            photos.add(photo);
        }
        // The dialog is created once and reused, with its photos and start index reset on each
        // tap.
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new ImagePreviewDialog(getActivity());
        }
        imagePreviewDialog.setPhotos(photos);
        imagePreviewDialog.setIndex(index);
        imagePreviewDialog.show();
    }
    /**
     * Public back handling for the host: from the results page it returns to the word page and
     * reloads words; otherwise the activity finishes.
     */
    public void handleBack() {
        if (swipeToLoadLayout == null || searchWordLayout == null) {
            return; // 视图已销毁，不处理返回逻辑
        }
        if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {
            swipeToLoadLayout.setVisibility(View.GONE);
            searchWordLayout.setVisibility(View.VISIBLE);
            presenter.loadSearchWords();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String message) {
        // Does nothing when the fragment has no activity or the activity is finishing.
        if (getActivity() == null||getActivity().isFinishing()) return;
        // One dialog is created lazily and reused; only its title changes between calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setTitle(message);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Showing is posted to mHandler, so it shares one queue with hideLoading's dismiss.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoading() {
        // Dismiss is always queued after any pending show, so it runs once that show has run.
        if (loadingDialog != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }
}
