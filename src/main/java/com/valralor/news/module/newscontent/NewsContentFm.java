/*
 * Shows one dynamic's linked page in an X5 web view, with a bottom bar for thumbs, comments,
 * sharing and favorites. The DynamicBean given through setDynamicBean is the fragment's state.
 * initViews fills the bar from it, loads its link and logs the view through the presenter, and the
 * bar's buttons and the presenter's callbacks then change it in place. A sticky EVENT_DYNAMIC for
 * the same id replaces it with a newer copy, and onDestroy posts it back with its list position
 * when the source is "0". setPresenter and setDynamicBean must run before initViews; a missing
 * bean or a failed main-frame load switches to the reload prompt.
 */
package com.valralor.news.module.newscontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.thirdparty.share.ShareManager;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.WebViewHelper;
import com.valralor.news.view.X5WebView;
import com.valralor.news.view.thumbs.ThumbsUpCountView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsContentFm extends Fork_BaseFm implements NewsContentContract.View2, X5WebView.OnScrollChangeListener{
    @BindView(R.id.webview)
    public X5WebView mWebView;
    @BindView(R.id.web_reload)
    public LinearLayout reloadTag;
    @BindView(R.id.tv_web_reload)
    public TextView tv_reload_content;
    @BindView(R.id.rl_main)
    public RelativeLayout rl_main;
    @BindView(R.id.ll_bottom)
    public RelativeLayout ll_bottom;
    @BindView(R.id.rl_comment)
    public RelativeLayout rl_comment;
    @BindView(R.id.rl_share)
    public RelativeLayout rl_share;
    @BindView(R.id.rl_collection)
    public RelativeLayout rl_collection;
    @BindView(R.id.iv_collection)
    public ImageView iv_collection;

    @BindView(R.id.thumbs_view)
    ThumbsUpCountView thumbs_view;
    @BindView(R.id.tv_comment)
    public TextView tv_comment;
    @BindView(R.id.tv_share)
    public TextView tv_share;

    /**
     * Needed from initViews on, which calls fetchDetail right away.
     */
    private NewsContentContract.Presenter presenter;
    private Context mContext;
    public WebViewHelper webViewHelper;
    private ShareManager shareHelper;
    /**
     * The item being shown; taps and results change its status and count strings in place.
     */
    private DynamicBean dynamicBean;
    /**
     * List position posted back in onDestroy. An int field starts at 0, so an unset position still
     * passes the check there.
     */
    private int position;
    /**
     * Only "0" makes onDestroy post the bean back; null does not.
     */
    private String source;

    @Override
    public void initViews() {
        super.initViews();
        // Registering delivers a matching sticky EVENT_DYNAMIC at once, so dynamicBean may already
        // be the newer copy when loadContent reads it.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        // loadContent reads dynamicBean right away, so it must be set before initViews.
        if (dynamicBean == null) {
            // With no bean nothing else is set up, not even the share helper.
            showNotFound();
            return;
        }
        loadContent();
        // The loading state is cleared by onPageFinished or by one of the error paths.
        showLoading();
        // The opening is logged on the server (dt/detailLog: views and browse history); the
        // counts shown come from the passed bean.
        presenter.fetchDetail(dynamicBean.getId());
        // Only a completed share is reported to the presenter; share errors are ignored.
        shareHelper = new ShareManager(getActivity(), new ShareManager.ShareListener() {
            @Override
            public void onComplete() {
                presenter.share(dynamicBean.getId());
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_newcontent_layout;
    }

    @Override
    public void loadContent() {
        // A fresh helper and a fresh client are made on each call.
        webViewHelper = WebViewHelper.create(getActivity(), mWebView);
        webViewHelper.setWebViewClient(createWebViewClient());
        // The thumb counts as given for any status that is neither empty nor "0". The count string
        // must be a decimal integer, or parseInt throws. For example, status "1" with count "12"
        // shows a given thumb and 12.
        thumbs_view.setThumbState(!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus()),Integer.parseInt(dynamicBean.getThumbCount()));
        // Appending "" passes the count as text.
        tv_comment.setText(dynamicBean.getCommentCount()+"");
        tv_share.setText(dynamicBean.getShareCount());
        thumbs_view.setThumbState(!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus()),Integer.parseInt(dynamicBean.getThumbCount()));
        // The favorite icon follows the same rule: any status other than empty or "0" shows the
        // filled icon.
        iv_collection.setImageResource(!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus()) ? R.mipmap.fk_iv_collection_true :R.mipmap.fk_iv_collection);
        mWebView.setVisibility(View.VISIBLE);
        reloadTag.setVisibility(View.GONE);
        // Scroll changes reach onScrollChanged, which shows or hides the bottom bar.
        mWebView.setOnCustomScroolChangeListener(this);
        webViewHelper.loadUrl(dynamicBean.getLinkUrl());
    }

    @Override
    public void showLoadError() {
        // Hides the bar and shows the reload prompt with a network message; the web view's
        // visibility is left as it is.
        ll_bottom.setVisibility(View.GONE);
        reloadTag.setVisibility(View.VISIBLE);
        hideLoading2();
        tv_reload_content.setText("网络跟着你的bug私奔了");
    }

    @Override
    public void onThumbResult(boolean success) {
    }

    @Override
    public void onFavorResult(boolean success) {
        // The status flips only after the presenter reports success. Empty or "0" becomes "1" with
        // the filled icon, and "1" becomes "0".
        if (success) {
            if (TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus())) {
                dynamicBean.setFavorStatus("1");
                iv_collection.setImageResource(R.mipmap.fk_iv_collection_true);
            } else if ("1".equals(dynamicBean.getFavorStatus())) {
                dynamicBean.setFavorStatus("0");
                iv_collection.setImageResource(R.mipmap.fk_iv_collection);
            }
        }
    }

    @Override
    public void onShareResult(boolean success) {
        if (success) {
            // Adds one to the stored share count after a reported share, so "12" becomes "13". A
            // non-numeric count makes parseInt throw.
            int count = Integer.parseInt(dynamicBean.getShareCount()) + 1;
            dynamicBean.setShareCount(count+"");
            tv_share.setText(dynamicBean.getShareCount());
        }
    }

    public void showNotFound() {
        reloadTag.setVisibility(View.VISIBLE);
        hideLoading2();
        tv_reload_content.setText("该文章已不存在 ，去看看其他新闻吧！");
        // After 2000 ms the host activity is finished; the null check covers a fragment already
        // detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null){
                    getActivity().finish();
                    IntentUtils.afterFinish(getActivity());
                }
            }
        },2000);
    }

    @OnClick({R.id.web_reload, R.id.rl_comment, R.id.rl_share, R.id.rl_collection,R.id.thumbs_view})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.afterFinish(getActivity());
                break;
            case R.id.thumbs_view:
                //点赞
                if (TextUtils.isEmpty(dynamicBean.getThumbStatus()) || "0".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("1");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount())+1)+"");
                } else if ("1".equals(dynamicBean.getThumbStatus())) {
                    dynamicBean.setThumbStatus("0");
                    dynamicBean.setThumbCount((Integer.parseInt(dynamicBean.getThumbCount())-1)+"");
                }
                thumbs_view.toggleThumb();
                // Bean and view change before the request: status "0" with count "5" becomes "1"
                // and "6", then thumbUp sends "1". onThumbResult does nothing, so the new state
                // stays whatever the server answers.
                presenter.thumbUp(dynamicBean.getId(),"1".equals(dynamicBean.getThumbStatus()) ? "1":"0");
                break;
            case R.id.web_reload:
                // Reload loads the page again and logs the view, then shows the web view and bar
                // again.
                if (dynamicBean == null) {
                    break;
                }
                showLoading();
                webViewHelper.loadUrl(dynamicBean.getLinkUrl());
                presenter.fetchDetail(dynamicBean.getId());
                mWebView.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                reloadTag.setVisibility(View.GONE);
                break;
            case R.id.rl_comment:
                // Opens the comment page as page type 19 for this dynamic.
                Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 19);
                IntentUtils.putDynamicId(intent, dynamicBean.getId());
                mContext.startActivity(intent);
                break;
            case R.id.rl_share:
                // Completion comes back through the listener set in initViews, which reports the
                // share to the presenter.
                shareHelper.share(dynamicBean.getShareConfig(), dynamicBean.getId());
                break;
            case R.id.rl_collection:
                // A logged-out user gets the page type 0 screen instead, and nothing is favored.
                // mContext is the host activity, so the cast holds.
                if (!LoginManager.getInstance().isLogin()) {
                    intent = new Intent(mContext, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 0);
                    mContext.startActivity(intent);
                    IntentUtils.afterStart((Activity) mContext);
                    return;
                }
                // Asks for the opposite status; the bean and icon change only in onFavorResult.
                presenter.favor(dynamicBean.getId(), TextUtils.isEmpty(dynamicBean.getFavorStatus()) || "0".equals(dynamicBean.getFavorStatus()) ? "1" : "0");
                break;
        }
    }


    private WebViewClient createWebViewClient(){
        return new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true for every URL keeps the web view from navigating on its own.
                // Sinaweibo detail links go out as a system VIEW intent, http and https URLs load
                // in this view, and empty or other URLs are dropped.
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("sinaweibo://detail")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        webView.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs for every finished page, reloads included.
                hideLoading2();
                titleView.setText("内容详情");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            // A main-frame load error swaps the web view and bar for the reload prompt.
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                if (webResourceRequest.isForMainFrame()) {
                    reloadTag.setVisibility(View.VISIBLE);
                    tv_reload_content.setText("网络跟着你的bug私奔了");
                    hideLoading2();
                    mWebView.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                }
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
        };
    }

    @Override
    public void onResume() {
        // The web view is resumed here and paused in onPause, each time before the base call.
        mWebView.onResume();
        super.onResume();

        // Pads the top bar for the status bar, using the title height dimension.
        StatusBarUtils.adjustViewForStatusBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R
                .dimen.home_title_height), true);
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mWebView != null){
            mWebView.destroy();
        }
        // Unregistering before the post keeps this fragment from receiving its own EVENT_DYNAMIC.
        EventBus.getDefault().unregister(this);
        // The post is not sticky, so only subscribers registered at this moment get the updated
        // bean and its position.
        if (position > -1 && "0".equals(source))
            EventBus.getDefault().post(new MessageEvent("EVENT_DYNAMIC", position, dynamicBean));
        super.onDestroy();
    }

    @Override
    public void setPresenter(NewsContentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    /**
     * Must be called before initViews; a null bean leads to the not-found page.
     */
    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A positive change, such as t 120 after oldt 100, shows the bar with the top animation.
        // Zero or a negative change hides it with the bottom animation, each over 300 ms.
        if (t - oldt > 0) {
            ll_bottom.setVisibility(View.VISIBLE);
            Animation anim= AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_top);
            anim.setDuration(300);
            ll_bottom.startAnimation(anim);
        } else {//向上滑动
            ll_bottom.setVisibility(View.GONE);
            Animation anim=AnimationUtils.loadAnimation(mContext, R.anim.imagetext_anim_bottom);
            anim.setDuration(300);
            ll_bottom.startAnimation(anim);
        }
    };

    /**
     * Because the subscription is sticky, an EVENT_DYNAMIC posted sticky before this fragment
     * registered is still delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event){
        switch (event.msg) {
            case "EVENT_DYNAMIC":
                // Only this page's dynamic is taken over; another page's (or a missing) one is not.
                if (event.dynamic != null && dynamicBean != null && dynamicBean.getId().equals(event.dynamic.getId()))
                    updateDynamic(event.dynamic);
                break;
        }
    }

    /**
     * Replaces the bean and redraws the thumbs, the comment count and the favorite icon; the share
     * count text is not redrawn.
     */
    private void updateDynamic(DynamicBean bean) {
        dynamicBean = bean;
        thumbs_view.setThumbState(!TextUtils.isEmpty(dynamicBean.getThumbStatus()) && !"0".equals(dynamicBean.getThumbStatus()),Integer.parseInt(dynamicBean.getThumbCount()));
        tv_comment.setText(dynamicBean.getCommentCount()+"");
        iv_collection.setImageResource(!TextUtils.isEmpty(dynamicBean.getFavorStatus()) && !"0".equals(dynamicBean.getFavorStatus()) ? R.mipmap.fk_iv_collection_true :R.mipmap.fk_iv_collection);
    }

    /**
     * Read only by onDestroy.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
