/*
 * Adds, attaches, detaches and removes page fragments through one transaction that instantiateItem
 * and destroyItem open lazily and finishUpdate commits at the end of each pager update.
 * setPrimaryItem moves menu visibility and the user-visible hint to the current page, so at most
 * one fragment has them at a time.
 */
package com.x62.sander.framework.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager adapter whose pages follow the data: fragments are tagged by getItemId, so a
 * page keeps its fragment when it moves, and a page that getItemPosition reports as
 * POSITION_NONE has its fragment removed instead of kept detached.
 */
public abstract class UpdatableFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public UpdatableFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * The default ties each fragment tag to a position; ids that stay with the data let a page
     * that moves find its own fragment.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // A fragment already registered under this tag, such as one detached earlier, is
        // reattached instead of rebuilt through getItem.
        String name = "android:switcher:" + container.getId() + ":" + getItemId(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // New or reattached pages start hidden from the menu and the user; setPrimaryItem turns
        // both on for the current one.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        // PagerAdapter's default getItemPosition never returns POSITION_NONE, so without an
        // override every page is only detached and its fragment kept.
        if (getItemPosition(object) == POSITION_NONE) {
            mCurTransaction.remove(fragment);
        } else {
            mCurTransaction.detach(fragment);
        }
        // Clearing the reference lets setPrimaryItem switch the next page on without touching a
        // removed fragment.
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits at once so the fragments' views exist when the pager next calls
            // isViewFromObject; allowing state loss keeps it from throwing after the activity has
            // saved its state.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
