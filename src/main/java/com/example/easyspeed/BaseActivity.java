/*
 * Common base for the app's screens: after super.onCreate each subclass keeps a reference to
 * itself in activity, is registered with MyActivityManager, and gets helpers for checking network
 * availability and showing a long toast.
 */
package com.example.easyspeed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.easyspeed.Util.MyActivityManager;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.ShowToast;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity{

    protected Activity activity;
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Set only here, so hasNetConnected called before onCreate would hand NetWorkUtil a null
        // activity.
        activity = this;
        MyActivityManager.getInstance().addLauncherRecord(this);
    }

    /**
     * 网络连接
     * @return
     */
    public boolean hasNetConnected(){
        NetWorkUtil.init(activity);
        return NetWorkUtil.hasNetWork();
    }

    /**
     * Toast 提示
     * @param content
     */
    protected void showToast(String content){
        ShowToast.showLong(this, content);
    }
}
