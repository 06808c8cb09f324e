/*
 * Gives typed access to the views of the view_item_task layout: the root LinearLayout and seven
 * child views are pulled out of the inflated tree once, in the constructor, and kept in final
 * fields. Every static inflate and bind method ends in that constructor, either through
 * DataBindingUtil or after bind checks the root's tag. The layout declares no binding variables,
 * so the dirty-flag methods only track whether a rebind is pending, and executeBindings writes
 * nothing to the views.
 */
package com.x62.sander.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ViewItemTaskBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.ImageView iv;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvBtn;
    @NonNull
    public final android.widget.TextView tvNum;
    @NonNull
    public final android.view.View tvPoint;
    @NonNull
    public final android.widget.TextView tvTaskName;
    @NonNull
    public final android.widget.TextView tvUbean;
    @NonNull
    public final android.view.View vLine;

    static {
        // Maps each child view id to its slot in the array that mapBindings returns. Slot 0 is the
        // root, so the seven ids take slots 1 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.x62.sander.R.id.iv, 1);
        sViewsWithIds.put(com.x62.sander.R.id.tv_task_name, 2);
        sViewsWithIds.put(com.x62.sander.R.id.tv_num, 3);
        sViewsWithIds.put(com.x62.sander.R.id.tv_ubean, 4);
        sViewsWithIds.put(com.x62.sander.R.id.tv_point, 5);
        sViewsWithIds.put(com.x62.sander.R.id.tv_btn, 6);
        sViewsWithIds.put(com.x62.sander.R.id.v_line, 7);
    }

    public ViewItemTaskBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 8 covers the root plus the seven ids above. Each cast below relies on its slot
        // holding the view type of its field; for example, slot 6 is the TextView behind tvBtn.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.iv = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBtn = (android.widget.TextView) bindings[6];
        this.tvNum = (android.widget.TextView) bindings[3];
        this.tvPoint = (android.view.View) bindings[5];
        this.tvTaskName = (android.widget.TextView) bindings[2];
        this.tvUbean = (android.widget.TextView) bindings[4];
        this.vLine = (android.view.View) bindings[7];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts as -1, with all bits set. The constructor's invalidateAll then sets it to 1, and only
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables, so the id and value are ignored and true is returned for
        // any input.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no id matches and a change is never reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock is all the work done here. After it,
            // hasPendingBindings returns false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewItemTaskBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemTaskBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ViewItemTaskBinding)android.databinding.DataBindingUtil.<ViewItemTaskBinding>inflate(inflater, com.x62.sander.R.layout.view_item_task, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewItemTaskBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemTaskBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root tag
        // check still applies.
        return bind(inflater.inflate(com.x62.sander.R.layout.view_item_task, null, false), bindingComponent);
    }
    @NonNull
    public static ViewItemTaskBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemTaskBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying exactly this layout tag is accepted. Any other view, including one
        // with a null tag, gets a RuntimeException that names the tag it found.
        if (!"layout/view_item_task_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemTaskBinding(bindingComponent, view);
    }
}
