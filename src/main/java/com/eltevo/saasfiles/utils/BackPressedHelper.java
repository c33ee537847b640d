/*
 * Offers a back press to fragments one at a time until one consumes it. The activity and fragment
 * entry points take the fragment list from the matching fragment manager. The ViewPager entry
 * point tries only the current page. A fragment takes part only if it is non-null, visible, has
 * its user-visible hint set and implements FragmentBackInterface.
 */
package com.eltevo.saasfiles.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltevo.saasfiles.interfaces.FragmentBackInterface;

import java.util.List;

/**
 * 把返回键交给可见的子 Fragment（实现 FragmentBackInterface 的）处理；处理了返回 true
 */
public class BackPressedHelper {
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager().getFragments());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager().getFragments());
    }

    public static boolean handleBackPress(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // Without a FragmentPagerAdapter there is no fragment to ask, so the press is reported as
        // unhandled.
        if (!(adapter instanceof FragmentPagerAdapter)) {
            return false;
        }
        Fragment fragment = ((FragmentPagerAdapter) adapter).getItem(viewPager.getCurrentItem());
        return isBackHandled(fragment);
    }

    private static boolean handleBackPress(List<Fragment> fragments) {
        // Walks backwards so the most recently added fragment gets the first chance.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (isBackHandled(fragments.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBackHandled(Fragment fragment) {
        // The && chain short-circuits, so onBackPressed is called only on a fragment that passed
        // every other check.
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                && fragment instanceof FragmentBackInterface
                && ((FragmentBackInterface) fragment).onBackPressed();
    }
}
