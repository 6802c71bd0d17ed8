/*
 * Hosts six order fragments in a ViewPager under a row of six tabs, each with an image that marks
 * the selected tab. A tap on a tab and a swipe of the pager both end in clearTab. clearTab paints
 * all six images white, paints the chosen one green_press and moves the pager to that index. Index
 * 0 to 5 means the same tab in onClick, in clearTab and in the order fragments are added to
 * arrayList, so those three must change together.
 */
package com.example.easyspeed.activity.myorder;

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

/**
 * order activity
 *
 */
public class MyOrderActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * The six tab containers; onClick maps each one's id to a pager index.
     */
    private LinearLayout linear_allorder,linear_intention, linear_alreadypay,
            linear_alreadyship, linear_customerservice, linear_completion;
    private TextView headtitle;
    /**
     * One indicator image per tab, in the same order as the fragments. btn_callback is the back
     * button.
     */
    private ImageView order_img_allorder,order_img_intention, order_img_alreadypay,
            order_img_alreadyship, order_img_customerservice, order_img_completion, btn_callback;
    private ViewPager order_frag_menu;
    private FragmentManager manager;
    /**
     * The pager's pages in display order; a fragment's position here is the index that clearTab
     * and onPageSelected use.
     */
    private ArrayList<Fragment> arrayList;
    private FragmentAllOrder fragmentAllOrder;
    private FragmentIntention fragmentIntention;
    private FragmentAlreadyPay fragmentAlreadyPay;
    private FragmentAlreadyShip fragmentAlreadyShip;
    private FragmentCustomerService fragmentCustomerService;
    private FragmentCompletion fragmentCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder_main);
        // initUI must come first because initListener and initData use the views it finds.
        // initData goes last because its clearTab(0) paints those views.
        initUI();
        initListener();
        initData();
    }

    private void initUI() {
        linear_allorder = (LinearLayout) findViewById(R.id.order_linear_allorder);
        linear_intention = (LinearLayout) findViewById(R.id.order_linear_intention);
        linear_alreadypay = (LinearLayout) findViewById(R.id.order_linear_alreadypay);
        linear_alreadyship = (LinearLayout) findViewById(R.id.order_linear_alreadyship);
        linear_customerservice = (LinearLayout) findViewById(R.id.order_linear_customerservice);
        linear_completion = (LinearLayout) findViewById(R.id.order_linear_completion);
        order_img_allorder = (ImageView) findViewById(R.id.order_img_allorder);
        order_img_intention = (ImageView) findViewById(R.id.order_img_intention);
        order_img_alreadypay = (ImageView) findViewById(R.id.order_img_alreadypay);
        order_img_alreadyship = (ImageView) findViewById(R.id.order_img_alreadyship);
        order_img_customerservice = (ImageView) findViewById(R.id.order_img_customerservice);
        order_img_completion = (ImageView) findViewById(R.id.order_img_completion);
        order_frag_menu = (ViewPager) findViewById(R.id.order_frag_menu);
        headtitle = (TextView) findViewById(R.id.headtitle);
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle.setText(R.string.my_order);
    }

    private void initListener() {
        linear_allorder.setOnClickListener(this);
        linear_intention.setOnClickListener(this);
        linear_alreadypay.setOnClickListener(this);
        linear_alreadyship.setOnClickListener(this);
        linear_customerservice.setOnClickListener(this);
        linear_completion.setOnClickListener(this);
        // Swipes reach onPageSelected through this listener, which keeps the tab highlight in step
        // with the visible page.
        order_frag_menu.setOnPageChangeListener(this);
        btn_callback.setOnClickListener(this);
    }

    private void initData() {
        arrayList = new ArrayList<>();
        fragmentAllOrder = new FragmentAllOrder();
        fragmentIntention = new FragmentIntention();
        fragmentAlreadyPay = new FragmentAlreadyPay();
        fragmentAlreadyShip = new FragmentAlreadyShip();
        fragmentCustomerService = new FragmentCustomerService();
        fragmentCompletion = new FragmentCompletion();
        arrayList.add(fragmentAllOrder);
        arrayList.add(fragmentIntention);
        arrayList.add(fragmentAlreadyPay);
        arrayList.add(fragmentAlreadyShip);
        arrayList.add(fragmentCustomerService);
        arrayList.add(fragmentCompletion);
        manager = getSupportFragmentManager();
        // The adapter must be set before clearTab(0) below, because clearTab calls setCurrentItem
        // on the pager.
        MyViewpagerAdapter myViewpagerAdapter = new MyViewpagerAdapter(manager, MyOrderActivity.this, arrayList);
        order_frag_menu.setAdapter(myViewpagerAdapter);
        // Paints the first tab as selected on start; the pager already opens on page 0.
        clearTab(0);
    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.btn_callback:  // back
                finish();
                break;
            case R.id.order_linear_allorder:  // display all orders fragment
                clearTab(0);
                break;
            case R.id.order_linear_intention:
                clearTab(1);
                break;
            case R.id.order_linear_alreadypay:
                clearTab(2);
                break;
            case R.id.order_linear_alreadyship:
                clearTab(3);
                break;
            case R.id.order_linear_customerservice:
                clearTab(4);
                break;
            case R.id.order_linear_completion:
                clearTab(5);
                break;
        }
    }

    /**
     * Resetting all six images first guarantees only one is highlighted. An index outside 0 to 5
     * leaves all six white, while ViewPager clamps the page to its valid range.
     */
    private void clearTab(int index) {
        order_img_allorder.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        order_img_intention.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        order_img_alreadypay.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        order_img_alreadyship.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        order_img_customerservice.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        order_img_completion.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        if (index == 0) {
            order_img_allorder.setBackgroundColor(ContextCompat.getColor(this,R.color.green_press));
        } else if (index == 1) {
            order_img_intention.setBackgroundColor(ContextCompat.getColor(this,R.color.green_press));
        } else if (index == 2) {
            order_img_alreadypay.setBackgroundColor(ContextCompat.getColor(this,R.color.green_press));
        } else if (index == 3) {
            order_img_alreadyship.setBackgroundColor(ContextCompat.getColor(this,R.color.green_press));
        } else if (index == 4) {
            order_img_customerservice.setBackgroundColor(ContextCompat.getColor(this,R.color.green_press));
        } else if (index == 5) {
            order_img_completion.setBackgroundColor(ContextCompat.getColor(this,R.color.green_press));
        }
        // After a tap, setCurrentItem fires onPageSelected, which calls clearTab again with the
        // same index. That nested setCurrentItem asks for the page that is already current, which
        // ViewPager ignores, so the chain stops after one extra pass.
        order_frag_menu.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes reuse the tap path, so position 3 highlights order_img_alreadyship exactly as
        // tapping that tab does.
        clearTab(position);
    }

}
