/*
 * Gives typed access to the views of the item_team_task_app_new layout: an image, four text views
 * and a RecyclerView. The static inflate methods create the layout, and bind wraps an existing
 * root only after its layout tag matches. The constructor resolves all seven views plus the root
 * in one pass of mapBindings, using the slots listed in sViewsWithIds. Because nothing is bound,
 * the dirty-flag methods only record whether a rebind is pending, and the caller sets view
 * contents, including the list's adapter and layout manager.
 */
package com.x62.sander.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x62.sander.R;

public class ItemTeamTaskAppNewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings. For example, R.id.taskMemberList is placed in bindings[7],
     * which the constructor casts to RecyclerView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.tv_task_name, 2);
        sViewsWithIds.put(R.id.tv_task_team_name, 3);
        sViewsWithIds.put(R.id.tv_task_publish_time, 4);
        sViewsWithIds.put(R.id.taskProgress, 5);
        sViewsWithIds.put(R.id.goToVerify, 6);
        sViewsWithIds.put(R.id.taskMemberList, 7);
    }

    @NonNull
    public final TextView goToVerify;
    @NonNull
    public final ImageView iv;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set so that the first rebind is reported as pending; every access is
     * synchronized on this binding.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RecyclerView taskMemberList;
    @NonNull
    public final TextView taskProgress;
    @NonNull
    public final TextView tvTaskName;
    @NonNull
    public final TextView tvTaskPublishTime;
    @NonNull
    public final TextView tvTaskTeamName;

    public ItemTeamTaskAppNewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 is the root slot plus the seven mapped ids, whose slots run from 1 to 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.goToVerify = (TextView) bindings[6];
        this.iv = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root, so wrapping this same view with bind() a second
        // time throws.
        this.mboundView0.setTag(null);
        // Nothing here sets an adapter or layout manager on the RecyclerView, so the caller must
        // supply both before any rows appear.
        this.taskMemberList = (RecyclerView) bindings[7];
        this.taskProgress = (TextView) bindings[5];
        this.tvTaskName = (TextView) bindings[2];
        this.tvTaskPublishTime = (TextView) bindings[4];
        this.tvTaskTeamName = (TextView) bindings[3];
        // Links this binding to the root view so DataBindingUtil can get it back from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the dirty flag to 1 and schedules executeBindings through requestRebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reports whether the flag has been set since the last executeBindings.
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
     * With no variables declared, running the bindings only consumes the dirty flags.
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
     * Returns true for any id and keeps no value, so setting a variable has no effect on the
     * views.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ItemTeamTaskAppNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes along the default component, which is null unless the app has installed one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTeamTaskAppNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.item_team_task_app_new into root, attaching it if
        // requested, and returns the binding for that layout.
        return (ItemTeamTaskAppNewBinding) DataBindingUtil.inflate(inflater, R.layout.item_team_task_app_new, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTeamTaskAppNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTeamTaskAppNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the root gets no layout params from a container
        // before bind() runs.
        return bind(inflater.inflate(R.layout.item_team_task_app_new, null, false), bindingComponent);
    }

    @NonNull
    public static ItemTeamTaskAppNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTeamTaskAppNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag "layout/item_team_task_app_new_0" marks a root of this layout; a null or
        // different tag throws and shows the tag found.
        if ("layout/item_team_task_app_new_0".equals(view.getTag())) {
            return new ItemTeamTaskAppNewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
