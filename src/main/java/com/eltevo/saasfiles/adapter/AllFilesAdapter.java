/*
 * Adds tab titles to the fragment pager: getPageTitle returns titles.get(position), so titles
 * needs at least as many entries as there are fragments.
 */
package com.eltevo.saasfiles.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * 全部文件的四个标签页，标题供 TabLayout 使用
 */
public class AllFilesAdapter extends ChooseNativeOrAllAdapter {
    private final ArrayList<String> titles;

    public AllFilesAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
