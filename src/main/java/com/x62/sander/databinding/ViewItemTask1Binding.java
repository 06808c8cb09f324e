/*
 * Wraps the view_item_task1 layout and holds its image, five text views and a plain divider view
 * as typed fields. The static inflate and bind methods are the entry points, and bind checks the
 * root's layout tag before building the object. The constructor maps every view into a fixed slot
 * with a single mapBindings pass driven by sViewsWithIds. Since no variable or observable field is
 * bound, the dirty-flag methods only track a pending rebind, and the caller fills each view.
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

public class ViewItemTask1Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table: R.id.v_line, for example, fills bindings[7], and slot 0 is kept for the
     * root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.tv_task_name, 2);
        sViewsWithIds.put(R.id.tv_num, 3);
        sViewsWithIds.put(R.id.tv_ubean, 4);
        sViewsWithIds.put(R.id.tv_btn, 5);
        sViewsWithIds.put(R.id.tv_create_time, 6);
        sViewsWithIds.put(R.id.v_line, 7);
    }

    @NonNull
    public final ImageView iv;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Begins as all ones so a new binding is pending until its first executeBindings; guarded by
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView tvBtn;
    @NonNull
    public final TextView tvCreateTime;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvTaskName;
    @NonNull
    public final TextView tvUbean;
    @NonNull
    public final View vLine;

    public ViewItemTask1Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 slots cover the root and the seven ids numbered 1 to 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.iv = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Unsets the layout tag on the root; a later bind() on the same view then fails the tag
        // check.
        this.mboundView0.setTag(null);
        this.tvBtn = (TextView) bindings[5];
        this.tvCreateTime = (TextView) bindings[6];
        this.tvNum = (TextView) bindings[3];
        this.tvTaskName = (TextView) bindings[2];
        this.tvUbean = (TextView) bindings[4];
        // The divider is kept as a plain View, so only View methods are available on it without a
        // cast.
        this.vLine = (View) bindings[7];
        // Registers this binding on the root so DataBindingUtil can retrieve it from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting the flag to 1 marks the whole binding dirty before the rebind is requested.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only clears the flags; no view depends on a bound value.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Always returns true and ignores the value, because the layout declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ViewItemTask1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemTask1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.view_item_task1, optionally into root, and returns the
        // matching binding.
        return (ViewItemTask1Binding) DataBindingUtil.inflate(inflater, R.layout.view_item_task1, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewItemTask1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemTask1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so any sizing from a parent's layout params is lost before
        // bind() wraps the root.
        return bind(inflater.inflate(R.layout.view_item_task1, null, false), bindingComponent);
    }

    @NonNull
    public static ViewItemTask1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemTask1Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/view_item_task1_0" is accepted; anything else, null included,
        // raises a RuntimeException with the tag found.
        if ("layout/view_item_task1_0".equals(view.getTag())) {
            return new ViewItemTask1Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
