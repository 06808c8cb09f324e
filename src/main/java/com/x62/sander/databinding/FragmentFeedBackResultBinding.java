/*
 * Gives typed access to the fragment_feed_back_result layout: a PullToRefreshListView under a
 * LinearLayout root. mapBindings walks the tree once and returns the root in slot 0 and the list
 * in slot 1. The constructor casts both into fields before attaching the binding to the root.
 * There are no bound expressions, so rebinds clear the flags and leave the views as they are.
 * Every inflate overload ends in bind or DataBindingUtil.inflate, and bind rejects a view without
 * this layout's marker tag.
 */
package com.x62.sander.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.expand.PullToRefreshListView;
import com.x62.sander.R;

/**
 * View references for fragment_feed_back_result. It has no variables, so a rebind only clears the
 * dirty flags.
 */
public class FragmentFeedBackResultBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only lv is mapped, to slot 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lv, 1);
    }

    @NonNull
    public final PullToRefreshListView lv;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits are set at the start; invalidateAll in the constructor then sets the value to 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentFeedBackResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 is the number of observed local fields; none are registered here.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // If a view of another class sits under the lv id, this cast throws ClassCastException.
        this.lv = (PullToRefreshListView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // The lock is held so the reset cannot interleave with a concurrent invalidateAll.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static FragmentFeedBackResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFeedBackResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentFeedBackResultBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_feed_back_result, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFeedBackResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFeedBackResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and left unattached, then handed to bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_feed_back_result, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentFeedBackResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFeedBackResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the marker string, including a null tag, by throwing
        // the RuntimeException below.
        if ("layout/fragment_feed_back_result_0".equals(view.getTag())) {
            return new FragmentFeedBackResultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
