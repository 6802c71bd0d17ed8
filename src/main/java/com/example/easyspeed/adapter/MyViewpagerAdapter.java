/*
 * Serves fragments to a view pager from a list supplied by the caller, one page per element, in
 * list order.
 */
package com.example.easyspeed.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面切换适配器：每页一个Fragment
 */
public class MyViewpagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<Fragment> arrayList;

    public MyViewpagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> arrayList) {
        super(fm);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance at that position; FragmentPagerAdapter calls this only
        // when the fragment manager has no fragment stored for that page.
        return arrayList.get(position);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }
}
