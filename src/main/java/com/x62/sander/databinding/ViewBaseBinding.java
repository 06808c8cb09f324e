/*
 * Holds typed references to the TitleView and the content FrameLayout of one inflated view_base
 * layout. Every inflate and bind overload ends in the constructor, which reads the views out of
 * the tree once and marks the binding dirty. mDirtyFlags, guarded by the object's lock, is the
 * only state. This class puts nothing into flContent and sets nothing on title.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.x62.sander.R;
import com.x62.sander.framework.view.TitleView;

/**
 * View references for view_base. It has no variables, so a rebind only clears the
 * dirty flags.
 */
public class ViewBaseBinding extends ViewDataBinding {
    /**
     * No included layouts are bound.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // title takes slot 1 and fl_content slot 2. The LinearLayout root takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.fl_content, 2);
    }

    @NonNull
    public final FrameLayout flContent;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TitleView title;
    /**
     * -1 means pending from creation, before invalidateAll narrows the flag to 1.
     */
    private long mDirtyFlags = -1L;

    public ViewBaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots. flContent is read from slot 2 and title from slot 1, so each cast must
        // match the view type at that id in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.flContent = (FrameLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the tag gone, binding this root a second time throws.
        this.mboundView0.setTag(null);
        this.title = (TitleView) bindings[1];
        // Attaches this binding to root for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag, 1, marks the binding dirty.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings clears the flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Locked alongside the setter so the long is written whole.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this always returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @NonNull
    public static ViewBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates view_base and attaches it to root when asked.
        return (ViewBaseBinding) DataBindingUtil.inflate(inflater, R.layout.view_base, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated standalone, then validated by bind.
        return bind(inflater.inflate(R.layout.view_base, null, false), bindingComponent);
    }

    @NonNull
    public static ViewBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewBaseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying view_base's tag is accepted.
        if ("layout/view_base_0".equals(view.getTag())) {
            return new ViewBaseBinding(bindingComponent, view);
        }
        // A view from another layout, or one already bound, throws here.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
