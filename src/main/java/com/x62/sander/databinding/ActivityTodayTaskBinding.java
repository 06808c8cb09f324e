/*
 * Gives typed access to the activity_today_task layout: a TabLayout, a ViewPager and the
 * LinearLayout root. The constructor maps the view tree once through mapBindings, with
 * sViewsWithIds deciding which ids land in which slot. It then casts each slot into a final field.
 * Dirty flags, guarded by this object's lock, record whether a rebind is pending; executeBindings
 * clears them and writes nothing to the views. The inflate overloads without a
 * DataBindingComponent fill in the default one.
 */
package com.x62.sander.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.x62.sander.R;

/**
 * View references for activity_today_task. It has no variables, so a rebind only clears the
 * dirty flags.
 */
public class ActivityTodayTaskBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Sets the slot numbers for the tl and vp ids: tl goes to bindings[1] and vp to bindings[2],
     * with the root in bindings[0].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tl, 1);
        sViewsWithIds.put(R.id.vp, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TabLayout tl;
    @NonNull
    public final ViewPager vp;
    private long mDirtyFlags = -1L;

    public ActivityTodayTaskBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 3 is the root plus the two mapped ids, and each slot index read below must be
        // lower than it.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tl = (TabLayout) bindings[1];
        this.vp = (ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking here and in the other flag methods keeps writes and reads of mDirtyFlags
        // consistent when they come from different threads.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending. For example, the value 1 left by invalidateAll
            // returns true until executeBindings sets it to 0.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change is ever reported as needing a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ActivityTodayTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTodayTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityTodayTaskBinding) DataBindingUtil.inflate(inflater, R.layout.activity_today_task, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityTodayTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTodayTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated unattached with no parent, so no parent layout params are applied;
        // use the overload that takes a root for that.
        return bind(inflater.inflate(R.layout.activity_today_task, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityTodayTaskBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTodayTaskBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with no tag also ends in the exception, because equals with a null argument
        // returns false.
        if ("layout/activity_today_task_0".equals(view.getTag())) {
            return new ActivityTodayTaskBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
