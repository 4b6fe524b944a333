package com.obveren.kuaichu.views.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over a list of prebuilt fragments. addData appends and refreshes the pager, so it may be
 * called after the adapter is set.
 */
public class MyFragmentPagerApater extends FragmentPagerAdapter {

    private List<Fragment> list = new ArrayList<Fragment>();

    public MyFragmentPagerApater(FragmentManager fm) {
        super(fm);
    }

    public void addData(ArrayList<Fragment> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
