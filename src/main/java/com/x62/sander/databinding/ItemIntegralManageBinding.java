/*
 * Holds typed references to the views of one inflated item_integral_manage row. Every static
 * inflate and bind path ends in the constructor, which reads the tagged views out of the tree into
 * fields once and then marks the binding dirty. The only state is mDirtyFlags, which invalidateAll
 * sets and executeBindings clears under the object's lock. This class never writes into tvContent,
 * tvCreateTime or tvNum.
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
import android.widget.TextView;

import com.x62.sander.R;

/**
 * View references for item_integral_manage. It has no variables, so a rebind only clears the
 * dirty flags.
 */
public class ItemIntegralManageBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings has nothing to bind from other layout files.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each view id gets its slot in the bindings array: tv_content 1, tv_create_time 2, tv_num
        // 3. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 1);
        sViewsWithIds.put(R.id.tv_create_time, 2);
        sViewsWithIds.put(R.id.tv_num, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvCreateTime;
    @NonNull
    public final TextView tvNum;
    /**
     * A value of -1 sets every bit, so the binding counts as pending from creation. invalidateAll
     * in the constructor then narrows it to the single flag 1.
     */
    private long mDirtyFlags = -1L;

    public ItemIntegralManageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks root once and returns 4 slots, the root plus the three ids mapped above. The casts
        // below rely on each slot holding a view of that type in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, so a second bind on the same root fails the tag
        // test and throws.
        this.mboundView0.setTag(null);
        this.tvContent = (TextView) bindings[1];
        this.tvCreateTime = (TextView) bindings[2];
        this.tvNum = (TextView) bindings[3];
        // Attaches this binding to root so the data binding runtime can find it from the view
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind.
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
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Shares the lock with invalidateAll and hasPendingBindings, so the long flag is never
            // read half-written.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every id and value.
        return true;
    }

    @NonNull
    public static ItemIntegralManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIntegralManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, adds it to root when attachToRoot is true, and
        // returns the binding for this layout.
        return (ItemIntegralManageBinding) DataBindingUtil.inflate(inflater, R.layout.item_integral_manage, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemIntegralManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIntegralManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no layout params from one, then passes
        // through bind's tag check.
        return bind(inflater.inflate(R.layout.item_integral_manage, null, false), bindingComponent);
    }

    @NonNull
    public static ItemIntegralManageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemIntegralManageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view that still carries this layout's tag passes. A view from another layout, or
        // one already bound, fails.
        if ("layout/item_integral_manage_0".equals(view.getTag())) {
            return new ItemIntegralManageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
