/*
 * Binds the views of the activity_binding_phone layout to typed fields: two EditTexts and four
 * TextViews. The constructor maps the inflated tree once, and every static inflate and bind
 * overload ends in that constructor, with bind checking the root tag first. No variables are
 * bound, so the dirty-flag methods only track whether a rebind is pending.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x62.sander.R;

public class ActivityBindingPhoneBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array returned by mapBindings; slot 0 is the root,
        // so the six views fill slots 1 to 6, e.g. R.id.et_phone_num goes to slot 1, which the
        // constructor reads into etPhoneNum.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_phone_num, 1);
        sViewsWithIds.put(R.id.et_verification_code, 2);
        sViewsWithIds.put(R.id.tv_verification_code, 3);
        sViewsWithIds.put(R.id.tv_login_button, 4);
        sViewsWithIds.put(R.id.tvUserProtocol, 5);
        sViewsWithIds.put(R.id.tvPrivacyClause, 6);
    }

    @NonNull
    public final EditText etPhoneNum;
    @NonNull
    public final EditText etVerificationCode;
    /**
     * Starts as -1, which is nonzero, so bindings count as pending before the first pass;
     * invalidateAll sets it to 1 and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvLoginButton;
    @NonNull
    public final TextView tvPrivacyClause;
    @NonNull
    public final TextView tvUserProtocol;
    @NonNull
    public final TextView tvVerificationCode;

    public ActivityBindingPhoneBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is the slot count: the root plus the six ids above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.etPhoneNum = (EditText) bindings[1];
        this.etVerificationCode = (EditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then ties this binding to the
        // root view.
        this.mboundView0.setTag(null);
        this.tvLoginButton = (TextView) bindings[4];
        this.tvPrivacyClause = (TextView) bindings[6];
        this.tvUserProtocol = (TextView) bindings[5];
        this.tvVerificationCode = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBindingPhoneBinding) DataBindingUtil.<ActivityBindingPhoneBinding>inflate(inflater, R.layout.activity_binding_phone, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and goes through bind, so the root tag check applies here too.
        return bind(inflater.inflate(R.layout.activity_binding_phone, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBindingPhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindingPhoneBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout: the root must carry the tag
        // layout/activity_binding_phone_0, otherwise a RuntimeException names the tag found.
        if (!"layout/activity_binding_phone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBindingPhoneBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and reports it handled, without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the flags under the lock; with no bound expressions, nothing else is
        // updated.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
