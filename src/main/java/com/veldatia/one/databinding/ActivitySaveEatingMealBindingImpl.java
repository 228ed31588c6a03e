/*
 * Connects a SaveDietMealVM to the meal form: a photo area with preview and hint, three text
 * fields for name, recipe link and note, a share checkbox and a save button. Data flows into the
 * views in executeBindings, driven by a bit mask of dirty flags that setVm, invalidateAll and the
 * two observed ObservableFields raise. Data flows back out through three inverse text listeners
 * that call the view model's setters, and through two callback objects for the photo click and the
 * checkbox change. Every path that reads mVm checks it for null, so views and listeners do nothing
 * until a view model is set.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.generated.callback.OnAvoidMultipleClickListener;
import com.veldatia.one.generated.callback.OnCheckedChangeListener;
import com.veldatia.one.ui.viewmodel.SaveDietMealVM;
import com.veldatia.one.utils.databinding.DataBindingExKt;

public class ActivitySaveEatingMealBindingImpl extends ActivitySaveEatingMealBinding implements OnCheckedChangeListener.Listener, OnAvoidMultipleClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Called on each change to the name field's text and copies the text into the view model.
     * Without a view model, the edit stays only in the view.
     */
    private InverseBindingListener mboundView6androidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(ActivitySaveEatingMealBindingImpl.this.mboundView6);
            SaveDietMealVM saveDietMealVM = ActivitySaveEatingMealBindingImpl.this.mVm;
            if (saveDietMealVM != null) {
                saveDietMealVM.setMealName(textString);
            }
        }
    };
    private InverseBindingListener mboundView7androidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(ActivitySaveEatingMealBindingImpl.this.mboundView7);
            SaveDietMealVM saveDietMealVM = ActivitySaveEatingMealBindingImpl.this.mVm;
            if (saveDietMealVM != null) {
                saveDietMealVM.setMealRecipeLink(textString);
            }
        }
    };
    private InverseBindingListener mboundView8androidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(ActivitySaveEatingMealBindingImpl.this.mboundView8);
            SaveDietMealVM saveDietMealVM = ActivitySaveEatingMealBindingImpl.this.mVm;
            if (saveDietMealVM != null) {
                saveDietMealVM.setMealNote(textString);
            }
        }
    };
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final EditText mboundView6;
    @NonNull
    private final EditText mboundView7;
    @NonNull
    private final EditText mboundView8;
    @NonNull
    private final CheckBox mboundView9;
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback5;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback4;

    static {
        // dbRoot is the only view found by id. The other slots are filled from tags placed on
        // views with binding expressions, and slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.dbRoot, 11);
    }

    public ActivitySaveEatingMealBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivitySaveEatingMealBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 gives two observed-field slots: slot 0 for selectPhoto and slot 1 for
        // isEnableAdd. These match the ids passed to updateRegistration and handled in
        // onFieldChange.
        super(bindingComponent, root, 2, (ScrollView) bindings[11], (ImageView) bindings[2], (ImageView) bindings[3], (LinearLayout) bindings[0], (SuperButton) bindings[10]);
        this.ivBg.setTag(null);
        this.ivHint.setTag(null);
        this.llContent.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (CheckBox) bindings[9];
        this.mboundView9.setTag(null);
        this.sbtSave.setTag(null);
        setRootTag(root);
        // The numbers 2 and 1 come back as sourceId in the internal callbacks, which ignore them
        // because each listener has a single use.
        this.mCallback5 = new OnCheckedChangeListener(this, 2);
        this.mCallback4 = new OnAvoidMultipleClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 is the full-refresh bit. Every mask tested in executeBindings includes it, so the
            // next pass reads all values and also attaches the listeners, which happens only on
            // this bit.
            this.mDirtyFlags = 8;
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 6:
                // 6 is the same id setVm passes to notifyPropertyChanged, so it stands for the vm
                // variable; any other id is reported as not set.
                setVm((SaveDietMealVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setVm(@Nullable SaveDietMealVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 4 marks a new view model. It does not reattach listeners, but the next pass
            // re-registers both observed fields against the new object, moving the change
            // callbacks off the old fields.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The slot number is the one given to updateRegistration, so slot 0 delivers
                // selectPhoto changes and slot 1 delivers isEnableAdd changes.
                return onChangeVmSelectPhoto((ObservableField) object, fieldId);
            case 1:
                return onChangeVmIsEnableAdd((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVmSelectPhoto(ObservableField<String> observableField, int fieldId) {
        // ObservableField.set notifies with field id 0, meaning the whole value changed. Setting
        // bit 1 and returning true asks the library to schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmIsEnableAdd(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives while views
            // are being written sets fresh bits for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SaveDietMealVM vm = this.mVm;
        String msgVmMealRecipeLink = null;
        String msgVmMealName = null;
        String msgVmSelectPhoto = null;
        String msgVmMealNote = null;
        boolean vmIsEnableAddGet = false;
        int vmSelectPhotoEmptyLlOptionLlOptio = 0;
        String msgVmMealNameHint = null;
        // The masks combine bits: 12 is 4 or 8, for the plain getters; 13 adds bit 1 for the
        // photo; 14 adds bit 2 for the enable flag. For example, a selectPhoto change alone leaves
        // the flags at 1, so only the photo block runs and the text fields are not rewritten.
        if ((15 & dirtyFlags) != 0) {
            if ((12 & dirtyFlags) != 0) {
                if (vm != null) {
                    msgVmMealRecipeLink = vm.getMealRecipeLink();
                }
                if (vm != null) {
                    msgVmMealName = vm.getMealName();
                }
                if (vm != null) {
                    msgVmMealNote = vm.getMealNote();
                }
                if (vm != null) {
                    msgVmMealNameHint = vm.getMealNameHint();
                }
            }
            if ((13 & dirtyFlags) != 0) {
                // With a null view model the field is null, and updateRegistration with null drops
                // the old registration; the photo string then stays null.
                ObservableField<String> vmSelectPhoto = vm != null ? vm.getSelectPhoto() : null;
                updateRegistration(0, vmSelectPhoto);
                if (vmSelectPhoto != null) {
                    msgVmSelectPhoto = (String) vmSelectPhoto.get();
                }
                // TextUtils.isEmpty treats null and an empty string alike, so a missing photo path
                // gives 1.
                int vmSelectPhotoEmpty = TextUtils.isEmpty(msgVmSelectPhoto) ? 1 : 0;
                if ((13 & dirtyFlags) != 0) {
                    if (vmSelectPhotoEmpty != 0) {
                        // Bits 32 and 16 only record, in the local copy, which branch was taken;
                        // they are not written back to mDirtyFlags.
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE. The hint icon and the two labels show
                // only while vmSelectPhotoEmpty is 1, so a null or empty photo shows them.
                if (vmSelectPhotoEmpty != 0) {
                    vmSelectPhotoEmptyLlOptionLlOptio = 0;
                } else {
                    vmSelectPhotoEmptyLlOptionLlOptio = 8;
                }
            }
            if ((14 & dirtyFlags) != 0) {
                ObservableField<Boolean> vmIsEnableAdd = vm != null ? vm.isEnableAdd() : null;
                updateRegistration(1, vmIsEnableAdd);
                if (vmIsEnableAdd != null) {
                    // safeUnbox turns a null Boolean into false, so the save button is disabled
                    // when the field holds null or there is no view model.
                    vmIsEnableAddGet = ViewDataBinding.safeUnbox(vmIsEnableAdd.get());
                }
            }
        }
        if ((13 & dirtyFlags) != 0) {
            // The image load runs even when the photo is null or empty, and the hint views take
            // the visibility chosen above.
            DataBindingExKt.loadImage(this.ivBg, msgVmSelectPhoto, null, 0, null, null);
            this.ivHint.setVisibility(vmSelectPhotoEmptyLlOptionLlOptio);
            this.mboundView4.setVisibility(vmSelectPhotoEmptyLlOptionLlOptio);
            this.mboundView5.setVisibility(vmSelectPhotoEmptyLlOptionLlOptio);
        }
        if ((8 & dirtyFlags) != 0) {
            // Clicks on the photo area go through mCallback4 to
            // _internalCallbackAvoidMultipleClickListener. Watchers and listeners are attached
            // only on bit 8, so setVm alone does not rebind them.
            DataBindingExKt.setOnAvoidMultipleClickListener(this.mboundView1, this.mCallback4);
            TextViewBindingAdapter.setTextWatcher(this.mboundView6, null, null, null, this.mboundView6androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView7, null, null, null, this.mboundView7androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView8, null, null, null, this.mboundView8androidTextAttrChanged);
            // Changes flow only out of the checkbox; this class never writes its checked state
            // from the view model.
            this.mboundView9.setOnCheckedChangeListener(this.mCallback5);
        }
        if ((12 & dirtyFlags) != 0) {
            // The hint and the three texts come from plain getters, so they refresh only when the
            // view model object is replaced or everything is invalidated, not when those getters'
            // values change on their own.
            this.mboundView6.setHint(msgVmMealNameHint);
            DataBindingExKt.setText(this.mboundView6, msgVmMealName);
            DataBindingExKt.setText(this.mboundView7, msgVmMealRecipeLink);
            DataBindingExKt.setText(this.mboundView8, msgVmMealNote);
        }
        if ((14 & dirtyFlags) != 0) {
            this.sbtSave.setEnabled(vmIsEnableAddGet);
        }
    }

    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        SaveDietMealVM vm = this.mVm;
        if (vm != null) {
            // Reads mVm at event time, so the current view model receives the new checked state;
            // with none set, the change is ignored.
            vm.updateShareStatus(callbackArg_1);
        }
    }

    public final void _internalCallbackAvoidMultipleClickListener(int sourceId, View view) {
        SaveDietMealVM vm = this.mVm;
        if (vm != null) {
            // Runs on a click of the photo area; the null check makes clicks before setVm do
            // nothing.
            vm.clickSelectPhoto();
        }
    }
}
