/*
 * Holds direct references to the views of the fragment_mine_new layout, so callers can reach them
 * without repeated lookups. A static table gives each view id a slot number. The constructor fills
 * an array of those slots in one walk of the view tree, then casts each slot into its public
 * field; slot 0 is the root. Every inflate and bind factory ends in that constructor, after bind
 * checks that the view carries this layout's tag. No variables or observables are bound, so the
 * dirty-flag methods only record and clear a pending rebind.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.view.ListeningScrollView;

public class FragmentMineNewBinding extends ViewDataBinding {

    /**
     * No included layouts are registered, so mapBindings binds none of them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. Indices 1 to 25 are taken and slot 0
     * belongs to the root, so a new view needs the next free index, a larger slot count in the
     * constructor and a matching field assignment.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.srl, 1);
        sViewsWithIds.put(R.id.sv, 2);
        sViewsWithIds.put(R.id.ll_heard_bottom, 3);
        sViewsWithIds.put(R.id.tv_integral, 4);
        sViewsWithIds.put(R.id.tv_active, 5);
        sViewsWithIds.put(R.id.rl_jifenshangcheng, 6);
        sViewsWithIds.put(R.id.ll_user, 7);
        sViewsWithIds.put(R.id.iv, 8);
        sViewsWithIds.put(R.id.tv_nickname, 9);
        sViewsWithIds.put(R.id.tv_invitation_code, 10);
        // Example: the view with id tv_copy is found during the walk and stored in bindings[11],
        // which the constructor casts to TextView and assigns to tvCopy.
        sViewsWithIds.put(R.id.tv_copy, 11);
        sViewsWithIds.put(R.id.tv_self_info, 12);
        sViewsWithIds.put(R.id.iv_vip_logo, 13);
        sViewsWithIds.put(R.id.tv_vip_msg, 14);
        sViewsWithIds.put(R.id.ll_member, 15);
        sViewsWithIds.put(R.id.TeamMemberTitle, 16);
        sViewsWithIds.put(R.id.rl_taocanduibi, 17);
        sViewsWithIds.put(R.id.tv_taocanduibi, 18);
        sViewsWithIds.put(R.id.ll_integral_manger, 19);
        sViewsWithIds.put(R.id.ll_invite, 20);
        sViewsWithIds.put(R.id.iv_img_guangao, 21);
        sViewsWithIds.put(R.id.ll_system_setting, 22);
        sViewsWithIds.put(R.id.tv_mine_number, 23);
        sViewsWithIds.put(R.id.ll_connect_us, 24);
        sViewsWithIds.put(R.id.v_status_bar, 25);
    }

    // views
    @NonNull
    public final TextView TeamMemberTitle;
    @NonNull
    public final ImageView iv;
    @NonNull
    public final ImageView ivImgGuangao;
    @NonNull
    public final ImageView ivVipLogo;
    @NonNull
    public final LinearLayout llConnectUs;
    /**
     * Typed as RelativeLayout whatever its prefix; the constructor's cast must match the real view
     * class in the layout, or construction throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout llHeardBottom;
    @NonNull
    public final LinearLayout llIntegralManger;
    @NonNull
    public final LinearLayout llInvite;
    @NonNull
    public final LinearLayout llMember;
    @NonNull
    public final LinearLayout llSystemSetting;
    @NonNull
    public final LinearLayout llUser;
    /**
     * Private root view, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout rlJifenshangcheng;
    @NonNull
    public final RelativeLayout rlTaocanduibi;
    @NonNull
    public final SwipeRefreshLayout srl;
    @NonNull
    public final ListeningScrollView sv;
    @NonNull
    public final TextView tvActive;
    @NonNull
    public final TextView tvCopy;
    @NonNull
    public final TextView tvIntegral;
    @NonNull
    public final TextView tvInvitationCode;
    @NonNull
    public final TextView tvMineNumber;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvSelfInfo;
    @NonNull
    public final TextView tvTaocanduibi;
    @NonNull
    public final TextView tvVipMsg;
    @NonNull
    public final View vStatusBar;

    /**
     * All bits set, so the binding counts as pending from the start; the constructor's
     * invalidateAll then narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentMineNewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One pass over root fills 26 slots, which is one more than the highest index (25) in
        // sViewsWithIds; the count must stay above every index in that table.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        // Each cast reads the slot that sViewsWithIds gave the view's id, so the slot numbers here
        // and in the static block must agree.
        this.TeamMemberTitle = (TextView) bindings[16];
        this.iv = (ImageView) bindings[8];
        this.ivImgGuangao = (ImageView) bindings[21];
        this.ivVipLogo = (ImageView) bindings[13];
        this.llConnectUs = (LinearLayout) bindings[24];
        this.llHeardBottom = (RelativeLayout) bindings[3];
        this.llIntegralManger = (LinearLayout) bindings[19];
        this.llInvite = (LinearLayout) bindings[20];
        this.llMember = (LinearLayout) bindings[15];
        this.llSystemSetting = (LinearLayout) bindings[22];
        this.llUser = (LinearLayout) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the plain layout tag that bind checked on this view.
        this.mboundView0.setTag(null);
        this.rlJifenshangcheng = (RelativeLayout) bindings[6];
        this.rlTaocanduibi = (RelativeLayout) bindings[17];
        this.srl = (SwipeRefreshLayout) bindings[1];
        this.sv = (ListeningScrollView) bindings[2];
        this.tvActive = (TextView) bindings[5];
        this.tvCopy = (TextView) bindings[11];
        this.tvIntegral = (TextView) bindings[4];
        this.tvInvitationCode = (TextView) bindings[10];
        this.tvMineNumber = (TextView) bindings[23];
        this.tvNickname = (TextView) bindings[9];
        this.tvSelfInfo = (TextView) bindings[12];
        this.tvTaocanduibi = (TextView) bindings[18];
        this.tvVipMsg = (TextView) bindings[14];
        this.vStatusBar = (View) bindings[25];
        // Links the root view to this binding so DataBindingUtil can later find the binding from
        // the view.
        setRootTag(root);
        // Leaves the flag set and schedules a first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because this binding has no variables or observed fields to
            // track separately.
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the scheduling request is not made while this
        // object's monitor is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings next resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and stores nothing, because no variables are bound here; returning
     * true reports the variable as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * No observable fields are registered, so a change notification never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and reset happen under one lock, so an invalidateAll running at the same time lands
        // either wholly before the reset or after it, leaving the flag set.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; DataBindingUtil adds the new view to root only when
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding; the cast assumes
        // fragment_mine_new maps to this class.
        return (FragmentMineNewBinding)DataBindingUtil.<FragmentMineNewBinding>inflate(inflater, R.layout.fragment_mine_new, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent-based layout params are applied, and then sends
        // the view through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_mine_new, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMineNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMineNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Example: a view inflated from fragment_team carries a different tag and makes this
        // throw; a view with no tag gives a message ending in "null".
        if (!"layout/fragment_mine_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineNewBinding(bindingComponent, view);
    }
}
