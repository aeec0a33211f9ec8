/*
 * Serves a list of BaseFragment pages to a ViewPager through FragmentPagerAdapter, using the
 * behaviour flag that reports visibility through setUserVisibleHint. Item ids come from the
 * fragments' identity hashes, and getItemPosition reports where a fragment now sits or
 * POSITION_NONE if it has gone. As a result, after setFragmentList and notifyDataSetChanged, pages
 * are matched by fragment rather than by index.
 */
package com.bravora.modulemain.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bravora.modulemain.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's pages (device list, groups, demo centre, store, ...). The page list can be
 * replaced, for example when the online-service page is added; each fragment keeps its own item
 * id, so a page that stays keeps its fragment and one that left is dropped. Only the page shown is
 * marked visible to the user: the home screen hands its new intents to that page.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragmentList = new ArrayList<>();

    public MainFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void setFragmentList(List<BaseFragment> fragmentList) {
        // The list is copied, so later edits to the caller's list do not change the pages. Null
        // gives no pages. This method does not notify the pager itself.
        mFragmentList = fragmentList == null ? new ArrayList<>() : new ArrayList<>(fragmentList);
    }

    @NonNull
    @Override
    public BaseFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // The same fragment object keeps the same id wherever it moves in the list.
        return System.identityHashCode(mFragmentList.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mFragmentList.indexOf(object);
        // indexOf matches by equals. A fragment no longer in the list yields POSITION_NONE, so the
        // pager removes it.
        return index < 0 ? POSITION_NONE : index;
    }
}
