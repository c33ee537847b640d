/*
 * Hosts four child fragments in a NoScrollViewPager driven by a TabLayout, in the order recent,
 * all, pictures and documents. Everything is built in findView, which BaseFragment calls only when
 * it first inflates the root view, so the pager and tabs are set up once per instance. After the
 * tabs exist, setTabLine reaches the tab strip by reflection to give equal widths and side
 * margins. setTabView then puts a custom text view in each tab and keeps that text's selected
 * state in step with tab selection. showView and changeData are left empty, so this fragment does
 * not react to loading or selection changes.
 */
package com.eltevo.saasfiles.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltevo.saasfiles.R;
import com.eltevo.saasfiles.adapter.AllFilesAdapter;
import com.eltevo.saasfiles.base.BaseFragment;
import com.eltevo.saasfiles.fragments.allfragments.ChooseAllFilesFragment;
import com.eltevo.saasfiles.fragments.allfragments.CurrentFilesFragment;
import com.eltevo.saasfiles.fragments.allfragments.NewDocumenetFragment;
import com.eltevo.saasfiles.fragments.allfragments.PictureFilesFragment;
import com.eltevo.saasfiles.utils.UtilDimen;
import com.eltevo.saasfiles.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AllFilesFragment extends BaseFragment {

    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private AllFilesAdapter mAdapter;
    private ArrayList<String> tabTitles;
    private ArrayList<Fragment> fragments;
    /**
     * Overwritten on every tab setup and selection event, so it holds only the most recently
     * wrapped tab view.
     */
    private ViewHolder holder;


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_all_files;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void showView() {

    }

    @Override
    public void changeData(ArrayList<String> chooseFilePath) {
    }

    @Override
    public void findView(View view) {
        viewPager = view.findViewById(R.id.fragmetn_all_files_nsvp);
        tabLayout = view.findViewById(R.id.fragment_all_file_tab);
        fragments = new ArrayList<>();
        // The fragment order must match the tabTitles order below, because the adapter pairs each
        // page index with the title at the same index.
        fragments.add(new CurrentFilesFragment());
        // Receives this fragment's chooseFilePath list as it stands at this point, which is the
        // initial empty list unless function has already replaced it.
        fragments.add(ChooseAllFilesFragment.getInstance(chooseFilePath));
        fragments.add(new PictureFilesFragment());
        fragments.add(new NewDocumenetFragment());
        tabTitles = new ArrayList<>();
        tabTitles.add("最近");
        tabTitles.add("全部");
        tabTitles.add("图片");
        tabTitles.add("文档");
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new AllFilesAdapter(getChildFragmentManager(),fragments,tabTitles);
        // A limit of 4 covers the three pages beside the current one, so all four pages stay alive
        // once created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(mAdapter);
        // Creates the tabs from the adapter's pages. It must run before setTabLine and setTabView,
        // which both read those tabs.
        tabLayout.setupWithViewPager(viewPager);
        setTabLine(getActivity(),tabLayout,20,20);
        setTabView();
    }


    @TargetApi(17)
    public void setTabLine(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        //拿到tabLayout的mTabStrip属性
        try {
            Field mTabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStrip.setAccessible(true);
            LinearLayout mTabStripLayout = (LinearLayout) mTabStrip.get(tabLayout);
            for (int i = 0; i < mTabStripLayout.getChildCount(); i++) {
                View tabView = mTabStripLayout.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // setMarginStart and setMarginEnd need API 17, which the @TargetApi annotation
                // acknowledges.
                params.setMarginStart((int)UtilDimen.dp2px(leftDip,context));
                params.setMarginEnd((int)UtilDimen.dp2px(rightDip,context));
                tabView.setLayoutParams(params);

                // Asks each tab to redraw with its new padding and params.
                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e("jerryTest",e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e("jerryTest",e.toString());
        }
    }
        /**
         * Gives each tab the saas_tab_item layout and its title text. Only tab 0 starts selected
         * with text size 16. Tabs selected later have only their selected flag set, not the size.
         */
        private void setTabView (){
            holder = null;
            for (int i = 0; i < tabTitles.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.saas_tab_item);
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setText(tabTitles.get(i));
                if (i == 0) {
                    holder.tvTabName.setSelected(true);
                    holder.tvTabName.setTextSize(16);
                }
            }

            // Mirrors tab selection onto the custom text view's selected state and switches the
            // pager to the tab's position. Reselecting a tab does nothing.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    holder = new ViewHolder(tab.getCustomView());
                    holder.tvTabName.setSelected(true);
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    holder = new ViewHolder(tab.getCustomView());
                    holder.tvTabName.setSelected(false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        /**
         * Wraps the single text view inside a saas_tab_item custom tab view.
         */
        class ViewHolder{
            TextView tvTabName;

            public ViewHolder(View tab_item) {
                tvTabName = tab_item.findViewById(R.id.saas_tab_item_tv);
            }
        }



}
