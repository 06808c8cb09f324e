/*
 * Builds each page as an ImageFragment for the path at its position, tagged by container id and
 * position, and gathers adds and removes in one transaction that finishUpdate commits. Unlike
 * UpdatableFragmentPagerAdapter nothing is detached: a page that leaves the pager's range loses
 * its fragment, and coming back builds a new one. It uses the platform android.app fragments, so
 * it takes the activity's platform FragmentManager.
 */
package com.x62.sander.image.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import commons.base.ImageLoaderWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of full-size images (paths or URLs), one fragment per page, added while the page is near
 * and removed when the pager lets it go.
 */
public class SkinPreviewFragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private List<String> data = new ArrayList<>();

    public SkinPreviewFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the pages until setData
     * is called again.
     */
    public void setData(List<String> data) {
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tag holds only the position, so a position maps to whatever fragment is registered
        // under it; a found fragment is returned without a new add.
        String tag = container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = ImageFragment.newInstance(data.get(position));
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Removed rather than detached, so its view and state are dropped.
        transaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits at once so the added fragments have views before isViewFromObject compares
            // them.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * One page: the image of argument "path", fitted on black.
     */
    public static class ImageFragment extends Fragment {

        static ImageFragment newInstance(String path) {
            Bundle args = new Bundle();
            // The path lives in the arguments bundle, so it is still there when the platform
            // recreates the fragment.
            args.putString("path", path);
            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderWrapper.Options<Object> options = new ImageLoaderWrapper.Options<>();
            options.obj = getActivity();
            options.path = getArguments().getString("path");
            options.iv = imageView;
            ImageLoaderWrapper.load(options);
            return imageView;
        }
    }
}
