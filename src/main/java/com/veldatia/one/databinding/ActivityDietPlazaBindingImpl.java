/*
 * Binds the diet plaza screen to DietPlazaVM. The back-button area and the filter row each get a
 * debounced click callback, and a click is routed by its source id to the view model's
 * clickArrowBack or clickFilter. Listeners are attached only in full passes, because each callback
 * reads mVm at the moment of the click, so replacing the model needs no rebinding of views. No
 * fields are observed, and setting the model only sets a dirty bit and notifies property 6.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.boohee_shop.R;
import com.veldatia.one.generated.callback.OnAvoidMultipleClickListener;
import com.veldatia.one.ui.viewmodel.DietPlazaVM;
import com.veldatia.one.utils.databinding.DataBindingExKt;
import com.veldatia.one.widgets.DietPlazaFilterView;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class ActivityDietPlazaBindingImpl extends ActivityDietPlazaBinding implements OnAvoidMultipleClickListener.Listener{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor and kept for the binding's life; the source id given there
     * selects the branch in the callback method.
     */
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback2;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback3;
    /**
     * Bits: 0x1 means the model was set and 0x2 means a full pass was requested; -1 marks
     * everything as pending at first.
     */
    private long mDirtyFlags = -1L;

    static {
        // This layout has no included layouts; slots 3 to 8 are found by id, and slots 0 to 2 are
        // the tagged views.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids come from two R classes, and each must resolve to the id used in the layout.
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(com.veldatia.one.R.id.tv_filter_name, 4);
        sViewsWithIds.put(com.veldatia.one.R.id.iv_filter_direction, 5);
        sViewsWithIds.put(R.id.layout_tab, 6);
        sViewsWithIds.put(com.veldatia.one.R.id.vp_diet_plaza, 7);
        sViewsWithIds.put(com.veldatia.one.R.id.view_diet_plaza_filter, 8);
    }

    public ActivityDietPlazaBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityDietPlazaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[5]
                , (TabLayout) bindings[6]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (DietPlazaFilterView) bindings[8]
                , (ViewPagerFixed) bindings[7]
        );
        this.activityDietPlazaRoot.setTag(null);
        this.flArrowBack.setTag(null);
        this.llFilter.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnAvoidMultipleClickListener(this, 1);
        mCallback3 = new OnAvoidMultipleClickListener(this, 2);
        // Runs after the callbacks exist, so the first pass can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Variable id 6 is vm; other ids return false.
        if (6 == variableId) {
            setVm((DietPlazaVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable DietPlazaVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Only the 0x1 bit is set, and executeBindings does not test it, so views stay as they
        // are; clicks pick up the new model through mVm.
        notifyPropertyChanged(6);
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
        DietPlazaVM vm = mVm;

        // Only a full pass (0x2) attaches the listeners; a model change alone leaves them in place
        // because they do not hold the model.
        if ((dirtyFlags & 0x2L) != 0) {
            DataBindingExKt.setOnAvoidMultipleClickListener(this.flArrowBack, mCallback2);
            DataBindingExKt.setOnAvoidMultipleClickListener(this.llFilter, mCallback3);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View view) {
        // Source id 1 comes from flArrowBack's callback and 2 from llFilter's; any other id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                DietPlazaVM vm = mVm;
                boolean vmJavaLangObjectNull = false;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                // A click that comes before a model is set, or after the model is cleared, is
                // ignored.
                if (vmJavaLangObjectNull) {




                    vm.clickArrowBack();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                DietPlazaVM vm = mVm;
                boolean vmJavaLangObjectNull = false;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.clickFilter();
                }
                break;
            }
        }
    }
}
