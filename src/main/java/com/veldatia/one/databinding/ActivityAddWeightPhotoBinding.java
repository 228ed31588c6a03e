/*
 * Abstract binding for the add-weight-photo activity layout: it holds final references to four
 * views (the next-button text, the root constraint layout, a recycler view and a title) and one
 * bindable view-model slot. Callers get an instance through the static inflate or bind factories.
 * Each factory resolves to DataBindingUtil with the activity_add_weight_photo layout, and uses the
 * default binding component unless one is passed in. The concrete subclass implements setVm and
 * decides how the view model reaches the views.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.AddWeightPhotoVM;

public abstract class ActivityAddWeightPhotoBinding extends ViewDataBinding {
    @NonNull
    public final TextView btNext;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final TextView tvTitle;
    /**
     * Read by getVm and written only through the subclass's setVm. It stays null until a view
     * model is set, so getVm can return null.
     */
    @Bindable
    protected AddWeightPhotoVM mVm;

    protected ActivityAddWeightPhotoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView btNext, ConstraintLayout clRoot, RecyclerView rv, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.btNext = btNext;
        this.clRoot = clRoot;
        this.rv = rv;
        this.tvTitle = tvTitle;
    }

    @Nullable
    public AddWeightPhotoVM getVm() {
        return mVm;
    }

    /**
     * The concrete subclass stores the model, marks it dirty and requests a rebind. Null is
     * accepted.
     */
    public abstract void setVm(@Nullable AddWeightPhotoVM vm);


    @NonNull
    public static ActivityAddWeightPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddWeightPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated hierarchy is added to root. Otherwise root only
        // supplies layout parameters.
        return (ActivityAddWeightPhotoBinding) DataBindingUtil.<ActivityAddWeightPhotoBinding>inflate(inflater, R.layout.activity_add_weight_photo, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAddWeightPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddWeightPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must place the binding's
        // root view in a hierarchy itself.
        return (ActivityAddWeightPhotoBinding) DataBindingUtil.<ActivityAddWeightPhotoBinding>inflate(inflater, R.layout.activity_add_weight_photo, null, false, bindingComponent);
    }

    public static ActivityAddWeightPhotoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddWeightPhotoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Wraps a view that is already inflated from this layout instead of inflating a new one.
        return (ActivityAddWeightPhotoBinding) bind(bindingComponent, view, R.layout.activity_add_weight_photo);
    }

}
