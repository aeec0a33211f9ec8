/*
 * Makes the pager look endless: the count is Integer.MAX_VALUE, and every position maps onto the
 * fragment list by remainder. With three fragments, pages 4 and 7 both go to fragment 1.
 */
package com.bravora.modulemain.dialog.date;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless row of month pages made of a few DateFragments used in turn: page p shows fragment
 * p % count, which the picker fills with the month of that page.
 */
public class DateViewPagerAdapter extends FragmentPagerAdapter {

    private final List<DateFragment> mFragments = new ArrayList<>();

    public DateViewPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the other pages' fragments stay at most started.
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
        // The fragment manager finds an existing fragment by this id, so equal remainders reuse
        // the same instance instead of adding a new one.
        return position % mFragments.size();
    }

    @Override
    public int getCount() {
        // With no fragments the count is 0, so getItem is never called and its remainder never
        // divides by zero.
        return mFragments.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
