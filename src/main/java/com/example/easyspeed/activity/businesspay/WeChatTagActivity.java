/*
 * Shows the page at Urls.TagURL in a WebView, keeps link navigation inside it and copies each page
 * title into the header. initdata shows a cancelable progress dialog, and a Handler hides it after
 * SCAN_PERIOD whether or not the page has loaded. The back key walks the WebView history before
 * leaving, and onDestroy removes the pending hide and dismisses the dialog.
 */
package com.example.easyspeed.activity.businesspay;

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

/**
 * 跳转到网页
 * **/
public class WeChatTagActivity extends Activity implements View.OnClickListener{

	private ImageView btn_callback;
	private TextView headtitle;
	private WebView wechattag_webview;
	
	/**
	 * Milliseconds the loading dialog stays up: 5000 ms, or 5 seconds, unless the user cancels it
	 * first.
	 */
	private final int SCAN_PERIOD = 5000;
	private CustomProgressDialog mProgress;
	private Handler mHandler;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_tag);
		// initView runs before initdata, so the page load starts before the dialog shows; initdata
		// must run, because onDestroy uses mHandler and mProgress.
		initView();
		Listener();
		initdata();
	}

	private void initdata() {
		mProgress = CustomProgressDialog.createDialog(this);
		mProgress.setCancelable(true);//没完成取消Dialog
		mHandler = new Handler();
		mProgress.setMessage("加载中···");
		mProgress.show();
		mHandler.postDelayed(mRunnable, SCAN_PERIOD);
	}
	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mProgress.dismiss();
		}
	};

	/**
	 * 界面初始化
	 */
	private void initView() {
		btn_callback = (ImageView)findViewById(R.id.btn_callback);
		headtitle = (TextView)findViewById(R.id.headtitle);
		headtitle.setText(R.string.wechat_tag);
		wechattag_webview = (WebView)findViewById(R.id.wechattag_webview);
		
		
		// Without a network the WebView is left unconfigured and nothing is loaded, yet the dialog
		// still shows for the full period.
		if (!NetWorkUtil.isNetworkAvailable(this)) {//检查网络
		}else {
			wechattag_webview.getSettings().setJavaScriptEnabled(true);
			wechattag_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
			wechattag_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wechattag_webview.getSettings().setLoadWithOverviewMode(true);
			wechattag_webview.getSettings().setUseWideViewPort(true);
			wechattag_webview.loadUrl(Urls.TagURL);
			wechattag_webview.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link in this same view and returning true keeps navigation out
					// of any external browser.
					view.loadUrl(url);
					return true;
				}
			});
			wechattag_webview.setWebChromeClient(new WebChromeClient() { 
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					headtitle.setText(title);
				}
			});
		}
	}

	/**
	 * 按钮监听事件
	 */
	private void Listener() {
		btn_callback.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	// While the WebView has history, back only goes one page back; otherwise the activity
        	// finishes and the event still passes on to super.
        	if (wechattag_webview.canGoBack()) {
				wechattag_webview.goBack();//返回上个页面
				return true;
			}else {
				finish();
			}
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onDestroy() {
		// Removing the callback stops mRunnable from running after the activity is gone.
		mHandler.removeCallbacks(mRunnable);
		mProgress.dismiss();
		super.onDestroy();
	}

}
