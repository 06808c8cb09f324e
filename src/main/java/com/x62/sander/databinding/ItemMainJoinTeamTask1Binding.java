/*
 * Holds typed references to the image and task-name views of one inflated
 * item_main_join_team_task1 row. Each inflate and bind overload ends in the constructor, which
 * pulls the tagged views out of the tree into fields and marks the binding dirty. mDirtyFlags is
 * the only state: invalidateAll sets it and executeBindings clears it, both under the object's
 * lock. Nothing here sets the image or the text.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x62.sander.R;

/**
 * View references for item_main_join_team_task1. It has no variables, so a rebind only clears the
 * dirty flags.
 */
public class ItemMainJoinTeamTask1Binding extends ViewDataBinding {
    /**
     * With no included layouts, mapBindings looks only at this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers in the bindings array: iv 1, tv_task_name 2, and the root takes 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.tv_task_name, 2);
    }

    @NonNull
    public final ImageView iv;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvTaskName;
    /**
     * Starting at -1 makes hasPendingBindings true before the constructor's invalidateAll even
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ItemMainJoinTeamTask1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for 3 slots, the root plus the two ids above. Each cast below must match the view
        // type at that slot in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.iv = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removing the layout tag means bind on this root again throws instead of creating a
        // second binding.
        this.mboundView0.setTag(null);
        this.tvTaskName = (TextView) bindings[2];
        // Stores this binding on root so the runtime can look it up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single flag 1 stands for everything being dirty.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero means a rebind is still owed.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock pairs with invalidateAll, which sets the flag under the same
            // lock.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this always reports no change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and keeps nothing, always returning true.
        return true;
    }

    @NonNull
    public static ItemMainJoinTeamTask1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null, and is passed on unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMainJoinTeamTask1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMainJoinTeamTask1Binding) DataBindingUtil.inflate(inflater, R.layout.item_main_join_team_task1, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMainJoinTeamTask1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMainJoinTeamTask1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then relies on bind to verify the root's tag.
        return bind(inflater.inflate(R.layout.item_main_join_team_task1, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMainJoinTeamTask1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMainJoinTeamTask1Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A fresh root of this layout carries this exact tag. Any other tag, including null after
        // a previous bind, fails.
        if ("layout/item_main_join_team_task1_0".equals(view.getTag())) {
            return new ItemMainJoinTeamTask1Binding(bindingComponent, view);
        }
        // Reached for a view from a different layout or one already bound. The message includes
        // the tag that was found.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
