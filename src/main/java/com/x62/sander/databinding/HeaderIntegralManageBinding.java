/*
 * Caches the views of the header_integral_manage layout in typed fields so callers need no
 * lookups. A static table numbers each view id, the constructor fills an array of 19 slots in one
 * tree walk, and each field is cast from its slot, with the root in slot 0. The factories all end
 * in the constructor, either through DataBindingUtil or through bind, which first checks the
 * root's layout tag. Nothing is bound to variables, so the flag handling only records and clears a
 * pending rebind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x62.sander.R;

public class HeaderIntegralManageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 1 to 18 to view ids, with slot 0 reserved for the root; a new entry needs the
     * next index, a higher count in the constructor and a field cast from that slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_heard_bottom, 1);
        sViewsWithIds.put(R.id.tv_jifenchongzhi, 2);
        sViewsWithIds.put(R.id.tv_integral_num, 3);
        sViewsWithIds.put(R.id.tv_recommend_num, 4);
        sViewsWithIds.put(R.id.tv_task_num, 5);
        sViewsWithIds.put(R.id.ll_member, 6);
        sViewsWithIds.put(R.id.iv_vip_logo, 7);
        sViewsWithIds.put(R.id.tv_vip_msg, 8);
        sViewsWithIds.put(R.id.iv_integral, 9);
        sViewsWithIds.put(R.id.iv_return_back, 10);
        sViewsWithIds.put(R.id.tv_jifenshuoming, 11);
        sViewsWithIds.put(R.id.TeamMemberTitle, 12);
        sViewsWithIds.put(R.id.tv_today_new_num, 13);
        sViewsWithIds.put(R.id.tv_today_reduce_num, 14);
        sViewsWithIds.put(R.id.tv_today_task_num, 15);
        sViewsWithIds.put(R.id.tv_today_recommend_num, 16);
        sViewsWithIds.put(R.id.tv_second_recommend_num, 17);
        // Example: tv_today_pay_num takes slot 18, the highest index, which is why the constructor
        // asks for 19 slots and stores bindings[18] in tvTodayPayNum.
        sViewsWithIds.put(R.id.tv_today_pay_num, 18);
    }

    // views
    @NonNull
    public final TextView TeamMemberTitle;
    @NonNull
    public final ImageView ivIntegral;
    @NonNull
    public final ImageView ivReturnBack;
    @NonNull
    public final ImageView ivVipLogo;
    @NonNull
    public final LinearLayout llHeardBottom;
    @NonNull
    public final LinearLayout llMember;
    /**
     * Private root RelativeLayout read from slot 0.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tvIntegralNum;
    /**
     * Typed as RelativeLayout despite its prefix; its constructor cast must match the view class
     * actually used in the layout, or a ClassCastException is thrown.
     */
    @NonNull
    public final RelativeLayout tvJifenchongzhi;
    @NonNull
    public final TextView tvJifenshuoming;
    @NonNull
    public final TextView tvRecommendNum;
    @NonNull
    public final TextView tvSecondRecommendNum;
    @NonNull
    public final TextView tvTaskNum;
    @NonNull
    public final TextView tvTodayNewNum;
    @NonNull
    public final TextView tvTodayPayNum;
    @NonNull
    public final TextView tvTodayRecommendNum;
    @NonNull
    public final TextView tvTodayReduceNum;
    @NonNull
    public final TextView tvTodayTaskNum;
    @NonNull
    public final TextView tvVipMsg;

    /**
     * Every bit is set at creation so the binding counts as pending; invalidateAll in the
     * constructor then resets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public HeaderIntegralManageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The slot count, 19, must be greater than every index registered in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // Each field reads the slot the static table gave its id; a mismatch between the two puts
        // the wrong view, or a wrong type, into a field.
        this.TeamMemberTitle = (TextView) bindings[12];
        this.ivIntegral = (ImageView) bindings[9];
        this.ivReturnBack = (ImageView) bindings[10];
        this.ivVipLogo = (ImageView) bindings[7];
        this.llHeardBottom = (LinearLayout) bindings[1];
        this.llMember = (LinearLayout) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the plain tag that bind compared against "layout/header_integral_manage_0".
        this.mboundView0.setTag(null);
        this.tvIntegralNum = (TextView) bindings[3];
        this.tvJifenchongzhi = (RelativeLayout) bindings[2];
        this.tvJifenshuoming = (TextView) bindings[11];
        this.tvRecommendNum = (TextView) bindings[4];
        this.tvSecondRecommendNum = (TextView) bindings[17];
        this.tvTaskNum = (TextView) bindings[5];
        this.tvTodayNewNum = (TextView) bindings[13];
        this.tvTodayPayNum = (TextView) bindings[18];
        this.tvTodayRecommendNum = (TextView) bindings[16];
        this.tvTodayReduceNum = (TextView) bindings[14];
        this.tvTodayTaskNum = (TextView) bindings[15];
        this.tvVipMsg = (TextView) bindings[8];
        // Attaches this binding to the root so DataBindingUtil can retrieve it from the view.
        setRootTag(root);
        // Flags the binding as dirty and schedules executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used because there are no variables to track one by one.
            mDirtyFlags = 0x1L;
        }
        // The request runs outside the synchronized block, so no lock is held while scheduling.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports a pending rebind from construction or any invalidateAll until
            // executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and nothing is stored, because there are no variables to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this always declines a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The lock keeps reading and resetting the flags consistent with the other synchronized
        // flag methods.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HeaderIntegralManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component and lets DataBindingUtil attach to root only when
        // asked.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HeaderIntegralManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast depends on DataBindingUtil mapping header_integral_manage to this binding
        // class.
        return (HeaderIntegralManageBinding)DataBindingUtil.<HeaderIntegralManageBinding>inflate(inflater, R.layout.header_integral_manage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HeaderIntegralManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HeaderIntegralManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then passed through bind for the tag check.
        return bind(inflater.inflate(R.layout.header_integral_manage, null, false), bindingComponent);
    }
    @NonNull
    public static HeaderIntegralManageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HeaderIntegralManageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails here with a RuntimeException that
        // includes the tag it carried.
        if (!"layout/header_integral_manage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderIntegralManageBinding(bindingComponent, view);
    }
}
