/*
 * Holds typed references to the team-name and number text views of one inflated item_tab layout.
 * Every inflate and bind overload ends in the constructor, which takes the views out of the tree
 * once and marks the binding dirty. mDirtyFlags, guarded by the object's lock, is the only state:
 * invalidateAll sets it and executeBindings clears it. It maps the same view ids as ItemTabBinding
 * but checks a different root tag, so neither class accepts the other's views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x62.sander.R;

/**
 * View references for item_tab1. It has no variables, so a rebind only clears the
 * dirty flags.
 */
public class ItemTab1Binding extends ViewDataBinding {
    /**
     * No included layouts are bound.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // tv_team_name takes slot 1 and tab_number slot 2. The RelativeLayout root takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_team_name, 1);
        sViewsWithIds.put(R.id.tab_number, 2);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tabNumber;
    @NonNull
    public final TextView tvTeamName;
    /**
     * -1 keeps the binding pending from the moment it is created.
     */
    private long mDirtyFlags = -1L;

    public ItemTab1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots come back. tabNumber is read from slot 2 and tvTeamName from slot 1,
        // following the map above rather than field order.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // With the root's tag cleared, a repeat bind on it throws.
        this.mboundView0.setTag(null);
        this.tabNumber = (TextView) bindings[2];
        this.tvTeamName = (TextView) bindings[1];
        // Makes this binding reachable from root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the sole dirty flag.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the pending rebind has run.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Locked like the setter, so the flag is never half-written.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so the answer is always false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and every call returns true.
        return true;
    }

    @NonNull
    public static ItemTab1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTab1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, attaching to root only if attachToRoot is true.
        return (ItemTab1Binding) DataBindingUtil.inflate(inflater, R.layout.item_tab1, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTab1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTab1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then verified by bind.
        return bind(inflater.inflate(R.layout.item_tab1, null, false), bindingComponent);
    }

    @NonNull
    public static ItemTab1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTab1Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Expects this layout's own tag. A root inflated from item_tab carries a different tag and
        // fails here.
        if ("layout/item_tab1_0".equals(view.getTag())) {
            return new ItemTab1Binding(bindingComponent, view);
        }
        // A null tag from a previous bind lands here too.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
