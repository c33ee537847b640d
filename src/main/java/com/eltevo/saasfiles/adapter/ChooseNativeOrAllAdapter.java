/*
 * Pages a caller-supplied list of fragments: getItem returns the entry at the position and
 * getCount the list size. The list is held by reference, so callers must call notifyDataSetChanged
 * after changing it.
 */
package com.eltevo.saasfiles.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 选择文件页面的 Fragment 分页
 */
public class ChooseNativeOrAllAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public ChooseNativeOrAllAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
