/*
 * Holds direct references to the views of the item_feed_back_result layout so callers can fill
 * them without looking views up by id. The static inflate and bind methods either inflate that
 * layout or take an already inflated root. They check the root's layout tag and build an instance
 * whose constructor resolves every view once, through mapBindings and the sViewsWithIds table. No
 * variables or observable fields are bound, so the invalidateAll, hasPendingBindings and
 * executeBindings cycle only sets and clears a flag. Callers put text and images on the public
 * view fields themselves.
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

public class ItemFeedBackResultBinding extends ViewDataBinding {
    /**
     * Null because the layout pulls in no other binding layouts through include tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root. For
     * example, the view with R.id.tv_remark lands in bindings[5] and becomes tvRemark.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 1);
        sViewsWithIds.put(R.id.iv_picture, 2);
        sViewsWithIds.put(R.id.tv_create, 3);
        sViewsWithIds.put(R.id.tv_handler, 4);
        sViewsWithIds.put(R.id.tv_remark, 5);
    }

    @NonNull
    public final ImageView ivPicture;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings; it is only read or written under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvCreate;
    @NonNull
    public final TextView tvHandler;
    @NonNull
    public final TextView tvRemark;

    public ItemFeedBackResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 6 is the root plus the five mapped ids, one more than the highest slot in
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivPicture = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the layout tag on the root means a later bind() on the same view fails the tag
        // check and throws.
        this.mboundView0.setTag(null);
        this.tvContent = (TextView) bindings[1];
        this.tvCreate = (TextView) bindings[3];
        this.tvHandler = (TextView) bindings[4];
        this.tvRemark = (TextView) bindings[5];
        // Stores this binding on the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the single dirty bit, then asks the framework to schedule executeBindings.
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
     * Only resets the flags, because no bound variable drives any of these views.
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
     * Accepts any variable id and returns true without storing the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ItemFeedBackResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which stays null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFeedBackResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.item_feed_back_result, adds it to root when
        // attachToRoot is true, and returns the binding it built for that layout.
        return (ItemFeedBackResultBinding) DataBindingUtil.inflate(inflater, R.layout.item_feed_back_result, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFeedBackResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFeedBackResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so no container layout params are applied; the fresh root
        // still carries the tag that bind() checks.
        return bind(inflater.inflate(R.layout.item_feed_back_result, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFeedBackResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFeedBackResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/item_feed_back_result_0" is accepted; any other tag, null
        // included, throws with the tag that was found.
        if ("layout/item_feed_back_result_0".equals(view.getTag())) {
            return new ItemFeedBackResultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
