/*
 * Keeps typed references to the image and four text views of the item_task_team layout for code
 * that fills them in by hand. Instances come only from the static inflate or bind methods, which
 * confirm the root's layout tag before the constructor runs. The constructor walks the view tree
 * once with mapBindings and uses sViewsWithIds to place each view in a fixed slot. Nothing is
 * bound to data, so the dirty flag is set by invalidateAll and cleared by executeBindings without
 * touching any view.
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

public class ItemTaskTeamBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers begin at 1 because mapBindings puts the root in slot 0. The view with
     * R.id.tv_task_describe, for example, is stored in bindings[3].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.tv_task_name, 2);
        sViewsWithIds.put(R.id.tv_task_describe, 3);
        sViewsWithIds.put(R.id.tv_task_progress, 4);
        sViewsWithIds.put(R.id.tv_task_publish_time, 5);
    }

    @NonNull
    public final ImageView iv;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * A value of -1 has all bits set, so a new binding counts as pending until its first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView tvTaskDescribe;
    @NonNull
    public final TextView tvTaskName;
    @NonNull
    public final TextView tvTaskProgress;
    @NonNull
    public final TextView tvTaskPublishTime;

    public ItemTaskTeamBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots are needed: the root plus five ids, the highest of them being 5.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iv = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag once the views are mapped, so bind() on this root again no longer
        // matches and throws.
        this.mboundView0.setTag(null);
        // Fields follow slot numbers, not declaration order: the describe view comes from slot 3
        // and the name view from slot 2.
        this.tvTaskDescribe = (TextView) bindings[3];
        this.tvTaskName = (TextView) bindings[2];
        this.tvTaskProgress = (TextView) bindings[4];
        this.tvTaskPublishTime = (TextView) bindings[5];
        // Attaches this binding to the root, so DataBindingUtil can look it up from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the lone dirty bit and requests a rebind, which later runs executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set; no child bindings need to be checked.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Clears the pending state; there is no expression to evaluate for any view.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Returns false because no observable object is registered on this binding.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ItemTaskTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTaskTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which inflates R.layout.item_task_team, optionally
        // attaches it to root, and returns the binding it built for that layout.
        return (ItemTaskTeamBinding) DataBindingUtil.inflate(inflater, R.layout.item_task_team, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTaskTeamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTaskTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, then passed straight to bind().
        return bind(inflater.inflate(R.layout.item_task_team, null, false), bindingComponent);
    }

    @NonNull
    public static ItemTaskTeamBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTaskTeamBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root whose tag is not "layout/item_task_team_0", such as one from a different
        // layout, causes a RuntimeException naming the tag found.
        if ("layout/item_task_team_0".equals(view.getTag())) {
            return new ItemTaskTeamBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
