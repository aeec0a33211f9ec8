/*
 * Static helpers that add or remove a Fragment, each in its own FragmentManager transaction.
 */
package com.bravora.commonutils.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment 的添加与移除
 */
public class ActivityUtils {

    /**
     * 把 fragment 加到 frameId 容器中，类名作为标记
     */
    public static void addFragmentToActivityWithTag(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the simple class name, so two fragments of the same class share a tag and a
        // lookup by tag finds only one of them.
        transaction.add(frameId, fragment, fragment.getClass().getSimpleName());
        // commit throws if called after the host has saved its state; the StateLoss variant below
        // avoids that.
        transaction.commit();
    }

    /**
     * 同上，允许在状态保存之后提交
     */
    public static void addFragmentToActivityStateLoss(FragmentManager fragmentManager, Fragment fragment, int frameId, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Skips a null fragment or one not currently added, so removing twice does nothing the
        // second time.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
