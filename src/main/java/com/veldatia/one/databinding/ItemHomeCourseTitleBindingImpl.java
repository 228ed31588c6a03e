/*
 * Binds a course section header. The title text comes from HomeCourseTitle, and a "more" link
 * shows or hides according to the title's more flag. Clicks on that link go to
 * CourseHomeVM.courseTitleMoreClick along with the current title object. Setters set dirty bits
 * and request a rebind, and executeBindings uses those bits to decide which views to rewrite. The
 * dirty-bit long is the state they share, and every change to it synchronizes on the binding.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.generated.callback.OnAvoidMultipleClickListener;

/**
 * 首页-课程-课程list-title
 */
public class ItemHomeCourseTitleBindingImpl extends ItemHomeCourseTitleBinding implements OnAvoidMultipleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback25;

    public ItemHomeCourseTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots hold the root RelativeLayout at 0, tvTitle at 1 and llMore at 2. No view is
        // found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHomeCourseTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.llMore.setTag(null);
        // The base class has no typed field for the root, so it is kept here as mboundView0 only
        // so its tag can be cleared.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new OnAvoidMultipleClickListener(this, 1);
        // Runs last so the first pass, with only bit 0x4 set, attaches the listener and writes
        // both visibility and title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone matches both the 0x6 and 0x4 checks in executeBindings, so every
                // view is rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.CourseHomeVM) variable);
        }
        else if (5 == variableId) {
            setData((com.veldatia.one.model.course.HomeCourseTitle) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.CourseHomeVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // No check in executeBindings tests 0x1 alone, so a new vm changes no view. It is read
            // only when "more" is clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.veldatia.one.model.course.HomeCourseTitle Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears under the lock so that a setter called during binding sets a fresh
            // bit instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.veldatia.one.ui.viewmodel.CourseHomeVM vm = mVm;
            com.veldatia.one.model.course.HomeCourseTitle data = mData;
            boolean dataMore = false;
            java.lang.String dataTitle = null;
            int boolViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null title object leaves more false and the title null, so llMore is hidden
                // and setText receives null.
                if (data != null) {
                    // read data.more
                    dataMore = data.isMore();
                    // read data.title
                    dataTitle = data.getTitle();
                }
            // The more flag becomes bit 0x10 (true) or 0x8 (false), but only in the local copy.
            // The visibility below is derived from the flag directly.
            if((dirtyFlags & 0x6L) != 0) {
                if(dataMore) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read data.more ? View.VISIBLE : View.GONE
                boolViewVISIBLEViewGONE = ((dataMore) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full rebind, since the callback object is created once in the
            // constructor and never replaced.
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.llMore, mCallback25);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Visibility and text are written together on any data change or full rebind. For
            // example, more true gives VISIBLE (0) and false gives GONE (8), which also removes
            // the link's space from the layout.
            this.llMore.setVisibility(boolViewVISIBLEViewGONE);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvTitle, dataTitle);
        }
    }
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.veldatia.one.ui.viewmodel.CourseHomeVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        com.veldatia.one.model.course.HomeCourseTitle data = mData;



        // vm is read once, so the check and the call see the same object. Without a vm the click
        // is dropped, and a null title object is still passed on.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.courseTitleMoreClick(data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): data
        flag 2 (0x4L): all bindings
        flag 3 (0x8L): data.more is false
        flag 4 (0x10L): data.more is true
    flag mapping end*/
}
