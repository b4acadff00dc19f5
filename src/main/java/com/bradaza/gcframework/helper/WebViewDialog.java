/*
 * Shows a web page inside a dialog. onCreate builds a vertical container, adds an optional title
 * bar with a "×" button, then a configured WebView, and PageWebViewClient opens followed links
 * inside that same view. Page scripts reach the dialog through a bridge registered under the name
 * "android", and the back key walks the page history before closing. The WebView exists only after
 * onCreate, so loadUrl and onBackPressed rely on the dialog having been shown.
 */
package com.bradaza.gcframework.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.config.ConfigKeys;

public class WebViewDialog extends Dialog {

	protected LinearLayout container;
	protected RelativeLayout titleBar;
	protected TextView titleView;
	protected WebView webView;
	/**
	 * When true, onCreate builds the title bar; the two-argument constructor passes false.
	 */
	final boolean showTitle;
	final boolean backInWebView;
	protected String url;
	protected WebViewClient webViewClient;
	protected Activity activity;

	public WebViewDialog(Activity activity_, String url_) {
		this(activity_, url_, false, true);
	}

	public WebViewDialog(Activity activity_, String url_, boolean showTitle_, boolean backInWebView_) {
		super(activity_);
		showTitle = showTitle_;
		backInWebView = backInWebView_;
		activity = activity_;
		url = url_;
		// The client is built here, so its ProgressDialog is created with this dialog's context
		// before onCreate runs.
		webViewClient = new PageWebViewClient();
	}

	/**
	 * Needs container to exist, so it is called only from onCreate, after the container is built.
	 */
	private void createTitleBar() {
		// 标题栏，右侧为关闭按钮
		titleBar = new RelativeLayout(getContext());

		RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setLayoutParams(titleParams);
		TextView rightButton = new TextView(getContext());
		rightButton.setText("  ×  ");
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		rightButton.setLayoutParams(rightBtnParams);
		rightButton.setClickable(true);
		rightButton.setOnClickListener(
				new CloseButtonListener(this));

		titleBar.addView(titleView);
		titleBar.addView(rightButton);
		titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Padding is in pixels: 8 on the right keeps the × off the edge, and 3 goes above and
		// below.
		titleBar.setPadding(0, 3, 8, 3);

		container.addView(titleBar);
	}

	@SuppressLint("JavascriptInterface")
	private void createWebView() {
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setVisibility(View.VISIBLE);
		webView.setWebChromeClient(
				new DialogChromeClient(this));

		webView.setWebViewClient(webViewClient);
		webView.requestFocus();
		Object jsBridge = createJsBridge();
		// Page JavaScript calls this object as window.android; the bridge needs JavaScript, which
		// is enabled below.
		webView.addJavascriptInterface(jsBridge, "android");
		webView.setDownloadListener(
				new DialogDownloadListener(this));
		{
			final WebSettings webSettings = webView.getSettings();
			webSettings.setSavePassword(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setDomStorageEnabled(true);
			// 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap for the app cache.
			webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
			webSettings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
			webSettings.setAppCacheEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.post(
				new WebViewSetupTask(this));

		container.addView(webView);
	}

	/**
	 * Posting to the WebView queues the load on its UI thread. webView is null before onCreate, so
	 * calling this earlier throws.
	 */
	public void loadUrl(final String url_) {
		webView.post(new LoadUrlTask(this, url_));
	}

	/**
	 * A package-level hook: a subclass can return a different object to expose under the "android"
	 * name.
	 */
	Object createJsBridge() {
		return new JsBridge();
	}

	void dismissDialog() {
		cancel();
	}

	@Override
	public void onBackPressed() {
		// With no history the dialog closes. Otherwise backInWebView chooses between a posted
		// BackNavigationTask (true) and an immediate goBack (false).
		if (!webView.canGoBack()) {
			dismissDialog();
		} else if (backInWebView) {
			webView.post(
					new BackNavigationTask(this));
		} else {
			webView.goBack();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature is requested before addContentView, because Android needs window
		// features set before any content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getContext().setTheme(android.R.style.Theme_Black_NoTitleBar);
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		// The title bar is added first, so it sits above the WebView in the vertical container.
		if (showTitle) {
			createTitleBar();
		}

		createWebView();

		addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * WebViewClient 对pageview的监听
	 */
	class PageWebViewClient extends WebViewClient {
		/**
		 * Holds the last URL given to shouldOverrideUrlLoading; the posted runnable reads it when
		 * it runs, not when it is posted.
		 */
		String pendingUrl = "";
		private ProgressDialog loadingDialog;

		public PageWebViewClient() {
			loadingDialog = new ProgressDialog(getContext());
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			CookieManager cookieManager = CookieManager.getInstance();
			// Below Lollipop, a CookieSyncManager instance is created before cookies are enabled;
			// later versions skip that step.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.createInstance(activity);
			}
			cookieManager.setAcceptCookie(true);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Pages whose URL starts with "aaa" are stopped as soon as they start.
			if (url.startsWith("aaa")) {
				view.stopLoading();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// An error for a URL starting with "aaa" closes the dialog without a toast; every
			// error dismisses the dialog.
			if (!failingUrl.startsWith("aaa")) {
				Toast.makeText(activity, ConfigStore.getInstance().getValue(ConfigKeys.WEB_LOAD_FAILED), Toast.LENGTH_LONG).show();
			}
			dismissDialog();
		}

		// 当打开新链接时
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			pendingUrl = url;
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(pendingUrl);
				}
			});
			// Returning true stops the WebView from loading the URL itself; the posted loadUrl
			// loads it instead.
			return true;
		}
	}

	class JsBridge {
		@JavascriptInterface
		public void showHTML(String html, String url) {

		}

		/**
		 * Lets page script close the dialog; cancel fires any cancel listener and then dismisses.
		 */
		@JavascriptInterface
		public void close() {
			System.out.println("js call sdk close");
			cancel();
		}

	}

}
