package com.bt42.drawingcourse.libs.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bt42.drawingcourse.libs.view.AppViewPager;

import java.util.ArrayList;

/**
 * Pages are the given fragments, in list order. The pager argument is accepted for the callers
 * and not used.
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> mListFragments;

    public PagerFragmentAdapter(FragmentManager fragmentManager, ArrayList<Fragment> listFragments, AppViewPager viewPager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mListFragments = listFragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mListFragments.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments != null ? mListFragments.size() : 0;
    }
}
