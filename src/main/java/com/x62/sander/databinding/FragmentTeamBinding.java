/*
 * Gives typed access to the views of the fragment_team layout, resolved once when the binding is
 * built. The static table assigns each view id a slot, the constructor walks the tree once to fill
 * those slots, and each field is cast from its slot, with slot 0 holding the root. The inflate and
 * bind factories all reach the constructor through bind's tag check or through DataBindingUtil.
 * With no variables or observables, the flag methods only track and clear a pending rebind.
 */
package com.x62.sander.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.view.NoScrollGridView;
import com.x62.sander.framework.view.NoScrollListView;

public class FragmentTeamBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry links a view id to its slot. Slots 1 to 14 are in use and slot 0 is kept for the
     * root, so adding a view means taking slot 15 and raising the constructor's count.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.srl, 1);
        sViewsWithIds.put(R.id.tv_user_num, 2);
        sViewsWithIds.put(R.id.tv_product_num, 3);
        sViewsWithIds.put(R.id.tv_task_num, 4);
        sViewsWithIds.put(R.id.tv_groupIntroduce, 5);
        sViewsWithIds.put(R.id.tv_groupIntroduce_msg, 6);
        sViewsWithIds.put(R.id.v_groupIntroduce_line, 7);
        sViewsWithIds.put(R.id.tv_task, 8);
        sViewsWithIds.put(R.id.lv, 9);
        // Example: tv_task_more maps to slot 10, so the constructor stores bindings[10] as
        // TextView in tvTaskMore.
        sViewsWithIds.put(R.id.tv_task_more, 10);
        sViewsWithIds.put(R.id.v_task_line, 11);
        sViewsWithIds.put(R.id.tv_product, 12);
        sViewsWithIds.put(R.id.gv, 13);
        sViewsWithIds.put(R.id.tv_product_more, 14);
    }

    // views
    @NonNull
    public final NoScrollGridView gv;
    @NonNull
    public final NoScrollListView lv;
    /**
     * Private root, a FrameLayout taken from slot 0.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final SwipeRefreshLayout srl;
    @NonNull
    public final TextView tvGroupIntroduce;
    @NonNull
    public final TextView tvGroupIntroduceMsg;
    @NonNull
    public final TextView tvProduct;
    @NonNull
    public final TextView tvProductMore;
    @NonNull
    public final TextView tvProductNum;
    @NonNull
    public final TextView tvTask;
    @NonNull
    public final TextView tvTaskMore;
    @NonNull
    public final TextView tvTaskNum;
    @NonNull
    public final TextView tvUserNum;
    @NonNull
    public final View vGroupIntroduceLine;
    @NonNull
    public final View vTaskLine;

    /**
     * Starts with every bit set, so the binding reads as pending before the constructor's
     * invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentTeamBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 15 slots, one more than the highest index (14) in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        // Slot numbers must match the static table; a cast to a class the view does not have
        // throws ClassCastException during construction.
        this.gv = (NoScrollGridView) bindings[13];
        this.lv = (NoScrollListView) bindings[9];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Removes the layout tag that bind matched against, leaving the root's plain tag empty.
        this.mboundView0.setTag(null);
        this.srl = (SwipeRefreshLayout) bindings[1];
        this.tvGroupIntroduce = (TextView) bindings[5];
        this.tvGroupIntroduceMsg = (TextView) bindings[6];
        this.tvProduct = (TextView) bindings[12];
        this.tvProductMore = (TextView) bindings[14];
        this.tvProductNum = (TextView) bindings[3];
        this.tvTask = (TextView) bindings[8];
        this.tvTaskMore = (TextView) bindings[10];
        this.tvTaskNum = (TextView) bindings[4];
        this.tvUserNum = (TextView) bindings[2];
        this.vGroupIntroduceLine = (View) bindings[7];
        this.vTaskLine = (View) bindings[11];
        // Records this binding on the root view for later lookup through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag, as nothing finer needs tracking.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings resets the flags after a scheduled pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores the id and value and reports success, since this binding holds no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change leads to a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The lock makes the read and the reset one step with respect to invalidateAll and
        // hasPendingBindings.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning the binding class tied to fragment_team.
        return (FragmentTeamBinding)DataBindingUtil.<FragmentTeamBinding>inflate(inflater, R.layout.fragment_team, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root is inflated detached and then checked and bound by bind.
        return bind(inflater.inflate(R.layout.fragment_team, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTeamBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTeamBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any tag other than exactly "layout/fragment_team_0", including null, raises a
        // RuntimeException that quotes the tag found.
        if (!"layout/fragment_team_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTeamBinding(bindingComponent, view);
    }
}
