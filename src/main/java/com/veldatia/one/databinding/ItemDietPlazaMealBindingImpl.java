/*
 * Fills a diet plaza meal card and forwards clicks on it. setVm and setData store their values,
 * set dirty bits 0x1 and 0x2 and request a rebind; a full invalidation sets 0x4. executeBindings
 * writes the meal name, calorie number and user name into the text views, and on a full refresh it
 * attaches mCallback9 to the root. On a click, _internalCallbackAvoidMultipleClickListener hands
 * the current data to the current vm.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.generated.callback.OnAvoidMultipleClickListener;
import com.veldatia.one.ui.viewmodel.DietPlazaCategoryVM;
import com.veldatia.one.utils.databinding.DataBindingExKt;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.model.other.DietPlazaCategory;

public class ItemDietPlazaMealBindingImpl extends ItemDietPlazaMealBinding implements OnAvoidMultipleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_meal, 4);
        sViewsWithIds.put(R.id.us_label, 5);
        sViewsWithIds.put(R.id.ll_view_count, 6);
        sViewsWithIds.put(R.id.tv_view_count, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback9;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemDietPlazaMealBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        // Eight slots cover the root, three text views and the four views registered in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemDietPlazaMealBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the constructor in its parameter order: 5 (R.id.us_label) is identityView, 4
        // ivMeal, 6 llViewCount, 2 calorie, 1 name, 3 user name and 7 view count.
        super(bindingComponent, root, 0
                , (IdentityView) bindings[5]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMealCalory.setTag(null);
        this.tvMealName.setTag(null);
        this.tvUserName.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, because the first executeBindings, under bit 0x4, attaches
        // this listener to the root.
        mCallback9 = new OnAvoidMultipleClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit. It replaces the all-ones start value, so the first pass
            // both binds the listener and fills the texts.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Id 6 goes to setVm and id 4 to setData. Any other id returns false.
        if (6 == variableId) {
            setVm((DietPlazaCategoryVM) variable);
        } else if (4 == variableId) {
            setData((DietPlazaCategory.DietPlazaMealItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable DietPlazaCategoryVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x1 is ORed in to keep other pending bits. No text depends on vm, so this bit
            // alone changes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable DietPlazaCategory.DietPlazaMealItem Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DietPlazaCategoryVM vm = mVm;
        DietPlazaCategory.DietPlazaMealItem data = mData;
        java.lang.String integerValueOfDataCaloriesTvMealCalory = null;
        int dataCalories = 0;
        java.lang.String dataName = null;
        java.lang.String dataUserName = null;

        // The 0x6 mask passes on a data change (0x2) or a full refresh (0x4). A vm-only change,
        // with flags 0x1, skips this block.
        if ((dirtyFlags & 0x6L) != 0) {

                // With null data, name and user name stay null and calories stay 0, so the calorie
                // text becomes "0".
                if (data != null) {
                    // read data.name
                    dataName = data.name;
                    // read data.calories
                    dataCalories = data.calories;
                    // read data.user_name
                    dataUserName = data.user_name;
                }

                // Written as the bare number with no format resource. Calories of 420 become
                // "420".
                integerValueOfDataCaloriesTvMealCalory = java.lang.String.valueOf(dataCalories);
        }
        // The listener is set only on a full refresh. setVm does not need to rebind it, because
        // the callback reads mVm when the click happens.
        if ((dirtyFlags & 0x4L) != 0) {
            DataBindingExKt.setOnAvoidMultipleClickListener(this.mboundView0, mCallback9);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            DataBindingExKt.setText(this.tvMealCalory, integerValueOfDataCaloriesTvMealCalory);
            DataBindingExKt.setText(this.tvMealName, dataName);
            DataBindingExKt.setText(this.tvUserName, dataUserName);
        }
    }

    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId, View callbackArg_0) {
        // Fields are read when the click happens, so the latest vm and data are used even if no
        // rebind has run since they changed.
        DietPlazaCategoryVM vm = mVm;
        DietPlazaCategory.DietPlazaMealItem data = mData;
        boolean vmJavaLangObjectNull = false;


        vmJavaLangObjectNull = (vm) != (null);
        // A click with no vm set does nothing. data is passed as it stands, even when null.
        if (vmJavaLangObjectNull) {


            vm.clickDietItem(data);
        }
    }

}
