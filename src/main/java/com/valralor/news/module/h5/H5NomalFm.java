/*
 * Shows one page, given by setUrl, in an X5WebView through WebViewHelper, with a reload panel for
 * load failures. initViews wires up the helper and its client and then loads the URL, or shows the
 * panel at once when the URL is empty. The client sends every link tapped in the page to a new
 * activity instead of navigating here, hides the loading state when a page finishes, and swaps the
 * web view for the panel on main-frame errors. Lifecycle calls are forwarded to the web view, and
 * the night-mode flag chooses the top bar on resume.
 */
package com.valralor.news.module.h5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.WebViewHelper;
import com.valralor.news.view.SkinHelper;
import com.valralor.news.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public   class H5NomalFm extends Fork_BaseFm {
	/**
	 * 页面中的加载失败标签
	 */
	@BindView(R.id.web_reload)
	public LinearLayout reloadTag;
	/**
	 * 页面中的加载失败提示
	 */
	@BindView(R.id.tv_web_reload)
	public TextView tv_reload_content;
	@BindView(R.id.swipe_target)
	public X5WebView mWebView;
	@BindView(R.id.rl_main)
	public RelativeLayout rl_main;
	@BindView(R.id.iv_top_left)
	public ImageView iv_top_left;
	public ImageView iv_night; // 夜间模式切换
	public TextView nightTextView; // 夜间模式切换文字
	public RelativeLayout rl_night;// 夜间模式布局
	public WebViewHelper webHelper;

	/**
	 * Set through setUrl before the views are built. Both initViews and the reload click load it.
	 */
	private String url;
	private String title;

	/**
	 * Read in onResume: true shows the top bar and false hides it.
	 */
	private boolean isNightMode = false; // 辨别是否处于夜间模式,默认是日间模式

	private SkinHelper skinHelper;


	/**
	 * Order matters: initViews2 creates webHelper before it is used below. setUrl must already
	 * have been called, or the reload panel shows instead of the page.
	 */
	@Override
	public void initViews() {
		super.initViews();
		initViews2();
		showLoading();
		mContext = getActivity();
		// skinHelper is assigned only here, so showTopBar depends on this having run.
		skinHelper = SkinHelper.getInstance(mContext);
		if (!TextUtils.isEmpty(url)) {
			webHelper.loadUrl(url);
			webHelper.setCurrentUrl(url);
		} else {
			hideLoading2();
			reloadTag.setVisibility(View.VISIBLE);
			tv_reload_content.setText("网络不佳，请检查设置");
		}
	}


	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_h5_layout;
	}

	public void initViews2() {
		iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
		iv_night = (ImageView) findViewById(R.id.iv_night);
		nightTextView = (TextView) findViewById(R.id.tv_night);
		rl_night = (RelativeLayout) findViewById(R.id.rl_night);
		// mWebView must already be bound here, because the helper wraps it and attaches the custom
		// client.
		webHelper = WebViewHelper.create(getActivity(), mWebView);
		webHelper.setWebViewClient(createWebViewClient());
		addClickListener(R.id.iv_top_left);
	}

	@Override
	@OnClick({R.id.iv_top_left, R.id.web_reload})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_top_left:
				getActivity().finish();
				IntentUtils.afterFinish(getActivity());
				break;
			// Reload retries the same url and restores the web view in place of the panel. The
			// loading indicator is not shown again.
			case R.id.web_reload:
				webHelper.loadUrl(url);
				webHelper.setCurrentUrl(url);
				mWebView.setVisibility(View.VISIBLE);
				reloadTag.setVisibility(View.GONE);
				break;
		}
	}

	private WebViewClient createWebViewClient() {
		return new WebViewClient() {

			// Every URL the page tries to load opens in a new Fn_NomalActivity carrying page type
			// 14 and that URL. Returning true keeps this web view on its current page.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在新页面中打开链接
				Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
				IntentUtils.putPageType(intent, 14);
				IntentUtils.putUrl(intent, url);
				startActivity(intent);
				IntentUtils.afterStart(getActivity());
				return true;
			}


			// This older error callback hides the web view and shows a toast, but leaves the
			// reload panel as it was.
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				mWebView.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
				ToastUtils.showToast("网络不给力");
			}

			@Override
			public void onPageFinished(WebView arg0, String arg1) {
				super.onPageFinished(arg0, arg1);
				hideLoading2();
			}


			// Any certificate error cancels the load, so such pages are never displayed.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书无效时不加载
			}


			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Only main-frame failures swap in the reload panel; a failed image or script
				// leaves the page showing.
				if (request.isForMainFrame()) {
					reloadTag.setVisibility(View.VISIBLE);
					tv_reload_content.setText("网络不佳，请检查设置!");
					mWebView.setVisibility(View.GONE);
				}
				super.onReceivedError(view, request, error);
			}

		};
	}


	@Override
	public void onResume() {
		mWebView.onResume();
		super.onResume();
		if (isNightMode) {
			showTopBar();
		} else {
			hideTopBar();
		}
	}

	@Override
	public void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	/**
	 * The web view is destroyed before the base class tears down, and only if it was bound.
	 */
	@Override
	public void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
	}


	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	/**
	 * Logged-in users get the top bar hidden, and everyone else gets it shown.
	 */
	public void applyTheme() {
		if (LoginManager.getInstance().isLogin()) {
			hideTopBar();
		} else {
			showTopBar();
		}
	}

	/**
	 * 应用日间模式的配色
	 */
	@Override
	public void showTopBar() {
		super.showTopBar();
		skinHelper.applyBackground(rootView, R.id.web_reload, R.color.setting_bg_day);
		skinHelper.setTextColor(tv_reload_content, R.color.setting_item_text_day);
	}




	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isNightMode() {
		return isNightMode;
	}

	public void setNightMode(boolean nightMode) {
		isNightMode = nightMode;
	}
}
