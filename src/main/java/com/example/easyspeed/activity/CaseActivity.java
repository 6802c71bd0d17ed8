/*
 * Shows the page at Urls.CaseURL in a WebView under a header whose text switches to each loaded
 * page's title. onCreate finds the views, wires the back button, then shows a cancelable progress
 * dialog that a Handler dismisses after a fixed delay, independent of page loading. Back-key
 * presses step back through WebView history first and close the activity once none is left.
 */
package com.example.easyspeed.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.CustomProgressDialog;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.Urls;

public class CaseActivity extends Activity implements View.OnClickListener {
	private WebView case_webview;
	private ImageView btn_callback;
	private TextView headtitle;
	private CustomProgressDialog mProgress;
	private Handler mHandler;
	/**
	 * Delay in milliseconds before mRunnable dismisses the progress dialog; 5000 keeps it up five
	 * seconds unless the user cancels it first.
	 */
	private final int SCAN_PERIOD = 5000;

	@SuppressLint("SetJavaScriptEnabled")//设置java开启
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_main);
		initView();
		Listener();
		initdata();
	}

	private void initdata() {
		mProgress = CustomProgressDialog.createDialog(this);//开启一个自定义的提示进程的类
		mProgress.setCancelable(true);//加载条可以点击消除 false则不可以
		mHandler = new Handler();
		mProgress.setMessage("加载中···");//加载提示文字
		mProgress.show();//进程条显示
		// Dismissal is timed, not tied to the page: a slow page may still be loading after five
		// seconds, and a fast one leaves the dialog up the full period.
		mHandler.postDelayed(mRunnable, SCAN_PERIOD);
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.businese_case);
		case_webview = (WebView) findViewById(R.id.case_webview);
		// Without a network none of the settings, the URL load or the clients are applied, so the
		// WebView stays empty.
		if (NetWorkUtil.isNetworkAvailable(this)) {
			case_webview.getSettings().setJavaScriptEnabled(true);
			case_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			case_webview.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			case_webview.getSettings().setLoadWithOverviewMode(true);
			case_webview.getSettings().setUseWideViewPort(true);
			case_webview.loadUrl(Urls.CaseURL);
			case_webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			
			case_webview.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					headtitle.setText(title);
				}
			});
		
		}
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && case_webview.canGoBack()) { // 表示按返回键
			case_webview.goBack(); // 后退
			return true; // 已处理
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	//加载条停止工作
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mProgress.dismiss();
		}
		
	};
}
