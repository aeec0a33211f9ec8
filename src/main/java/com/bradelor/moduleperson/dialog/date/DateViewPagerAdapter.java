/*
 * Supplies a fixed set of month fragments to a ViewPager that appears endless. Once fragments are
 * set, getCount reports Integer.MAX_VALUE, and each position maps to a fragment by position modulo
 * the list size. For example, with three fragments, positions 0, 3 and 6 all return the first one.
 * Only the current fragment is resumed.
 */
package com.bradelor.moduleperson.dialog.date;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 月份页：页数近乎无限，第 position 页显示 position % 页面数 的那个 fragment，fragment 循环复用
 */
public class DateViewPagerAdapter extends FragmentPagerAdapter {

    private final List<DateFragment> mFragments = new ArrayList<>();

    public DateViewPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setData(List<DateFragment> fragments) {
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position % mFragments.size());
    }

    @Override
    public long getItemId(int position) {
        // The same id for every position of one fragment, so a reused fragment is found again
        // instead of being added twice.
        return position % mFragments.size();
    }

    @Override
    public int getCount() {
        // Zero while the list is empty, so getItem and getItemId are never asked to divide by a
        // size of zero.
        return mFragments.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
