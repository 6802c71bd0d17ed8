/*
 * Shows two distribution pages in a ViewPager, with a tab row above it whose two indicator images
 * mark the active page. Tapping a tab and swiping a page both go through clearTab, which recolours
 * the indicators and moves the pager, so the tabs and the pager stay in step. Page order is fixed
 * by the fragment list built in initData.
 */
package com.example.easyspeed.activity.wechatwifi.authdata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.adapter.MyViewpagerAdapter;

import java.util.ArrayList;

public class AuthUserAttributeActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView btn_callback;
    private TextView headtitle;
    private LinearLayout terminal_linear_distribution;
    private LinearLayout model_linear_distribution;
    private ImageView terminal_img_distribution;
    private ImageView model_img_distribution;
    private ViewPager userattribute_frag_menu;
    private ArrayList<Fragment> arrayList;
    private FragmentSysDistribution fragmentSysDistribution;
    private FragmentModelDistribution fragmentModelDistribution;
    private FragmentManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_arribute_main);
        initUI();
        initListener();
        initData();
    }

    private void initUI() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle=(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.user_attribute);
        terminal_linear_distribution=(LinearLayout) findViewById(R.id.terminal_linear_distribution);
        model_linear_distribution=(LinearLayout) findViewById(R.id.model_linear_distribution);
        terminal_img_distribution=(ImageView) findViewById(R.id.terminal_img_distribution);
        model_img_distribution=(ImageView) findViewById(R.id.model_img_distribution);
        userattribute_frag_menu=(ViewPager) findViewById(R.id.userattribute_frag_menu);
    }

    private void initListener() {

        btn_callback.setOnClickListener(this);
        terminal_linear_distribution.setOnClickListener(this);
        model_linear_distribution.setOnClickListener(this);
        // Swipes reach onPageSelected through this listener, which keeps the indicators in step
        // with the pager.
        userattribute_frag_menu.setOnPageChangeListener(this);

    }

    private void initData() {

        arrayList = new ArrayList<>();
        fragmentModelDistribution = new FragmentModelDistribution();
        fragmentSysDistribution = new FragmentSysDistribution();

        // List order is page order: index 0 is FragmentModelDistribution and index 1 is
        // FragmentSysDistribution, while the terminal tab drives index 0 and the model tab drives
        // index 1.
        arrayList.add(fragmentModelDistribution);
        arrayList.add(fragmentSysDistribution);


        manager = getSupportFragmentManager();

        // The adapter receives the support FragmentManager and the fragment list.
        MyViewpagerAdapter myViewpagerAdapter = new MyViewpagerAdapter(manager, this, arrayList);
        userattribute_frag_menu.setAdapter(myViewpagerAdapter);

        //默认
        clearTab(0);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.terminal_linear_distribution:
                clearTab(0);

                break;
            case R.id.model_linear_distribution:
                clearTab(1);

                break;
        }
    }
    /**
     * Resets both indicators to white, then paints the selected one green_press. An index other
     * than 0 or 1 leaves both white but is still passed to the pager.
     */
    private void clearTab(int index) {

        terminal_img_distribution.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        model_img_distribution.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        if(index==0){
            terminal_img_distribution.setBackgroundColor(ContextCompat.getColor(this, R.color.green_press));
        }else if(index==1){

            model_img_distribution.setBackgroundColor(ContextCompat.getColor(this, R.color.green_press));
        }


        // Also called from onPageSelected with the page already shown, so this can hand the pager
        // its current index.
        userattribute_frag_menu.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

        // Keeps the indicator in step when the page changes by swiping rather than by tapping a
        // tab.
        clearTab(arg0);
    }
}
