/*
 * Shows the user's store page in a WebView, loaded from PreviewURL plus the stored user ID, and
 * only when a network is available. A progress dialog opens with the screen and is dismissed by a
 * timer, not by page-load events. Links open inside the same WebView, and the back key steps
 * through its history before closing the screen.
 */
package com.example.easyspeed.activity.mystore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.CustomProgressDialog;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.Urls;

public class StorePreviewActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private WebView preview_webview;
    private CustomProgressDialog mProgress;
    private Handler mHandler;
    /**
     * The delay is in milliseconds, so the loading dialog stays up for five seconds however fast
     * or slow the page loads.
     */
    private final int SCAN_PERIOD = 5000;//定时5s
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_preview);
        initView();
        Listener();
        initdata();
    }
    /**
     * 初始化数据方法
     */
    private void initdata() {
        mProgress = CustomProgressDialog.createDialog(StorePreviewActivity.this);
        mProgress.setCancelable(true);
        // The Handler is created on the thread running onCreate, so mRunnable, and thus dismiss,
        // runs there too. mRunnable is a field initializer and already exists before this line
        // runs.
        mHandler = new Handler();
        mProgress.setMessage("加载中···");
        mProgress.show();
        mHandler.postDelayed(mRunnable, SCAN_PERIOD);//启动定时器关闭加载框
    }
    /**
     * 初始化控件
     *
     */
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        TextView headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.store_preview);
        preview_webview = (WebView) findViewById(R.id.preview_webview);
        // With no network, nothing is loaded and no WebViewClient is set. The screen stays blank
        // while the timer still dismisses the dialog.
        if (NetWorkUtil.isNetworkAvailable(StorePreviewActivity.this)){
            String USER_ID = SPSharedUtil.getString(StorePreviewActivity.this, Common.useridkey);
            preview_webview.loadUrl(Urls.PreviewURL + USER_ID);
         /* WebViewClient必须设置否则，网页在webview中打开的话，就会调用到手机自带的浏览器，所以必须设置*/
            preview_webview.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    /*使手机WebView加载url，而不会跳转到浏览器，这里也可以进行一些url的筛选*/
                    view.loadUrl(url);
                    // Returning true after loading the URL in the same view keeps navigation
                    // inside the WebView.
                    return true;
                }
            });
        }

    }

    /**
     * 监听器
     */
    private void Listener() {
        btn_callback.setOnClickListener(this);
    }

    /**
     * 绑定监听器
     */
    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
            default:
                break;
        }
    }
    /** 定时结束后关闭加载框 **/
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mProgress.dismiss();
        }
    };
    //重写此方法，操作webview返回上一个链接
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Other keys go straight to super. For back with no history, finish() is called and the
        // event still continues to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (preview_webview.canGoBack())
            {
                preview_webview.goBack();
                return true;
            }
            else
            {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
