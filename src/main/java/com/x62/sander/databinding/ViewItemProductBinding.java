/*
 * Exposes the image and four text views of the view_item_product layout as fields, so adapter or
 * screen code can set them directly. Static inflate methods create the layout, and bind accepts an
 * existing root after checking its layout tag. In either case the constructor collects the views
 * into slots through mapBindings and sViewsWithIds. No data is bound, so invalidateAll,
 * hasPendingBindings and executeBindings only manage a single dirty flag.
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

public class ViewItemProductBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id its array slot, with the root in slot 0. For example, R.id.tv_market_price
     * goes to bindings[3] and R.id.tv_agent_price goes to bindings[4].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.tv_product_name, 2);
        sViewsWithIds.put(R.id.tv_market_price, 3);
        sViewsWithIds.put(R.id.tv_agent_price, 4);
        sViewsWithIds.put(R.id.tv_create_time, 5);
    }

    @NonNull
    public final ImageView iv;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1 sets every bit, so the binding counts as pending until executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView tvAgentPrice;
    @NonNull
    public final TextView tvCreateTime;
    @NonNull
    public final TextView tvMarketPrice;
    @NonNull
    public final TextView tvProductName;

    public ViewItemProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array holds 6 entries, the root and the five ids, so it must exceed the largest
        // slot, which is 5.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iv = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is no longer needed after mapping; clearing it makes a repeat bind() on
        // this root throw.
        this.mboundView0.setTag(null);
        this.tvAgentPrice = (TextView) bindings[4];
        this.tvCreateTime = (TextView) bindings[5];
        this.tvMarketPrice = (TextView) bindings[3];
        this.tvProductName = (TextView) bindings[2];
        // Stores the binding on the root view for later lookup through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flag is changed under the lock, and the rebind is requested only after the lock is
     * released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reflects only this binding's own flag, because it has no included child bindings.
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
     * Takes and clears the flags under the lock; no view is updated, since nothing is bound.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * No observable field is watched, so no field change ever triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ViewItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate R.layout.view_item_product, attach it to root if asked, and
        // return the binding it made for the layout.
        return (ViewItemProductBinding) DataBindingUtil.inflate(inflater, R.layout.view_item_product, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewItemProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Creates a detached root with no parent, then checks and wraps it through bind().
        return bind(inflater.inflate(R.layout.view_item_product, null, false), bindingComponent);
    }

    @NonNull
    public static ViewItemProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemProductBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from any other layout carries a different tag, so it is rejected with a
        // RuntimeException that shows the tag.
        if ("layout/view_item_product_0".equals(view.getTag())) {
            return new ViewItemProductBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
