/*
 * Binds the views of the activity_team_detail_new layout to typed fields: a ListeningScrollView,
 * several ImageViews including a CircleImageView, a RatingBar, a RecyclerView, a NoScrollGridView,
 * a NoScrollListView, and many TextViews and LinearLayouts. The constructor maps the inflated tree
 * once into 33 slots and assigns each field from its slot. Every static inflate and bind overload
 * ends in that constructor, and bind first checks the root tag. With no variables declared,
 * setVariable, onFieldChange and executeBindings only keep the dirty flags consistent.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.view.ListeningScrollView;
import com.x62.sander.framework.view.NoScrollGridView;
import com.x62.sander.framework.view.NoScrollListView;
import com.x62.sander.widget.CircleImageView;

public class ActivityTeamDetailNewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each view id maps to its slot in the bindings array; slot 0 is kept for the root, so the
        // 32 ids take slots 1 to 32. The constructor indexes by these numbers, e.g.
        // R.id.memberList maps to 12 and bindings[12] becomes memberList.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv, 1);
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.ll_heard_bottom, 3);
        sViewsWithIds.put(R.id.tv_user_num, 4);
        sViewsWithIds.put(R.id.tv_product_num, 5);
        sViewsWithIds.put(R.id.tv_task_num, 6);
        sViewsWithIds.put(R.id.iv, 7);
        sViewsWithIds.put(R.id.item_appinfo_rb_stars, 8);
        sViewsWithIds.put(R.id.tv_team_wechart, 9);
        sViewsWithIds.put(R.id.tv_copy, 10);
        sViewsWithIds.put(R.id.TeamMemberTitle, 11);
        sViewsWithIds.put(R.id.memberList, 12);
        sViewsWithIds.put(R.id.tv_team_introduce, 13);
        sViewsWithIds.put(R.id.ll_product, 14);
        sViewsWithIds.put(R.id.tv_product, 15);
        sViewsWithIds.put(R.id.gv, 16);
        sViewsWithIds.put(R.id.tv_product_more, 17);
        sViewsWithIds.put(R.id.ll_task, 18);
        sViewsWithIds.put(R.id.lv, 19);
        sViewsWithIds.put(R.id.tv_task_more, 20);
        sViewsWithIds.put(R.id.v_status_bar, 21);
        sViewsWithIds.put(R.id.ll_1, 22);
        sViewsWithIds.put(R.id.ll_left, 23);
        sViewsWithIds.put(R.id.iv_title_left_icon, 24);
        sViewsWithIds.put(R.id.tv_title_center_msg, 25);
        sViewsWithIds.put(R.id.ll_right, 26);
        sViewsWithIds.put(R.id.tv_title_right_msg, 27);
        sViewsWithIds.put(R.id.ll_2, 28);
        sViewsWithIds.put(R.id.ll_left2, 29);
        sViewsWithIds.put(R.id.tv_title_center_msg2, 30);
        sViewsWithIds.put(R.id.ll_right2, 31);
        sViewsWithIds.put(R.id.tv_title_right_msg2, 32);
    }

    /**
     * Every view field is final and assigned once in the constructor from its slot; the public
     * ones are used directly by callers.
     */
    @NonNull
    public final TextView TeamMemberTitle;
    @NonNull
    public final NoScrollGridView gv;
    @NonNull
    public final RatingBar itemAppinfoRbStars;
    @NonNull
    public final CircleImageView iv;
    @NonNull
    public final ImageView ivBg;
    @NonNull
    public final ImageView ivTitleLeftIcon;
    @NonNull
    public final LinearLayout ll1;
    @NonNull
    public final LinearLayout ll2;
    @NonNull
    public final LinearLayout llHeardBottom;
    @NonNull
    public final LinearLayout llLeft;
    @NonNull
    public final LinearLayout llLeft2;
    @NonNull
    public final LinearLayout llProduct;
    @NonNull
    public final LinearLayout llRight;
    @NonNull
    public final LinearLayout llRight2;
    @NonNull
    public final LinearLayout llTask;
    @NonNull
    public final NoScrollListView lv;
    /**
     * Starts at -1 so a fresh binding reports pending work; invalidateAll sets it to 1 and
     * executeBindings resets it to 0, both under the instance lock.
     */
    private long mDirtyFlags = -1;
    /**
     * Root RelativeLayout from slot 0, kept private; only its tag is touched here.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RecyclerView memberList;
    @NonNull
    public final ListeningScrollView sv;
    @NonNull
    public final TextView tvCopy;
    @NonNull
    public final TextView tvProduct;
    @NonNull
    public final TextView tvProductMore;
    @NonNull
    public final TextView tvProductNum;
    @NonNull
    public final TextView tvTaskMore;
    @NonNull
    public final TextView tvTaskNum;
    @NonNull
    public final TextView tvTeamIntroduce;
    @NonNull
    public final TextView tvTeamWechart;
    @NonNull
    public final TextView tvTitleCenterMsg;
    @NonNull
    public final TextView tvTitleCenterMsg2;
    @NonNull
    public final TextView tvTitleRightMsg;
    @NonNull
    public final TextView tvTitleRightMsg2;
    @NonNull
    public final TextView tvUserNum;
    @NonNull
    public final View vStatusBar;

    public ActivityTeamDetailNewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 33 slots: the root at index 0 plus the 32 mapped ids.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds);
        // Each cast must match the view class used in the layout; a mismatch fails here with a
        // ClassCastException.
        this.TeamMemberTitle = (TextView) bindings[11];
        this.gv = (NoScrollGridView) bindings[16];
        this.itemAppinfoRbStars = (RatingBar) bindings[8];
        this.iv = (CircleImageView) bindings[7];
        this.ivBg = (ImageView) bindings[2];
        this.ivTitleLeftIcon = (ImageView) bindings[24];
        this.ll1 = (LinearLayout) bindings[22];
        this.ll2 = (LinearLayout) bindings[28];
        this.llHeardBottom = (LinearLayout) bindings[3];
        this.llLeft = (LinearLayout) bindings[23];
        this.llLeft2 = (LinearLayout) bindings[29];
        this.llProduct = (LinearLayout) bindings[14];
        this.llRight = (LinearLayout) bindings[26];
        this.llRight2 = (LinearLayout) bindings[31];
        this.llTask = (LinearLayout) bindings[18];
        this.lv = (NoScrollListView) bindings[19];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag, which held the layout tag checked by bind, before setRootTag ties
        // this binding to the root.
        this.mboundView0.setTag(null);
        this.memberList = (RecyclerView) bindings[12];
        this.sv = (ListeningScrollView) bindings[1];
        this.tvCopy = (TextView) bindings[10];
        this.tvProduct = (TextView) bindings[15];
        this.tvProductMore = (TextView) bindings[17];
        this.tvProductNum = (TextView) bindings[5];
        this.tvTaskMore = (TextView) bindings[20];
        this.tvTaskNum = (TextView) bindings[6];
        this.tvTeamIntroduce = (TextView) bindings[13];
        this.tvTeamWechart = (TextView) bindings[9];
        this.tvTitleCenterMsg = (TextView) bindings[25];
        this.tvTitleCenterMsg2 = (TextView) bindings[30];
        this.tvTitleRightMsg = (TextView) bindings[27];
        this.tvTitleRightMsg2 = (TextView) bindings[32];
        this.tvUserNum = (TextView) bindings[4];
        this.vStatusBar = (View) bindings[21];
        setRootTag(root);
        // Marks everything dirty and requests a rebind so the first pass runs.
        invalidateAll();
    }

    @NonNull
    public static ActivityTeamDetailNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload does the inflating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTeamDetailNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding for it.
        return (ActivityTeamDetailNewBinding) DataBindingUtil.<ActivityTeamDetailNewBinding>inflate(inflater, R.layout.activity_team_detail_new, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityTeamDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflate with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTeamDetailNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then passes the view to bind so the tag
        // check still runs.
        return bind(inflater.inflate(R.layout.activity_team_detail_new, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityTeamDetailNewBinding bind(@NonNull View view) {
        // Binds an already inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTeamDetailNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the tag layout/activity_team_detail_new_0;
        // any other view, including one with a null tag, throws with the tag it found.
        if (!"layout/activity_team_detail_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTeamDetailNewBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against a concurrent executeBindings; requestRebind is
        // called outside it.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag value, including the initial -1, counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value, as no variable fields exist here to
        // hold it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags in one locked step; the copied value is not used further
        // because there are no expressions to re-evaluate.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
