/*
 * Fills a course lesson row from a HomeCourseLessons object with an image URL, a name, a subtitle
 * and a price line, and sends clicks on the whole row to CourseHomeVM.courseContentClick with the
 * current lesson. Setters set dirty bits and request a rebind. executeBindings reads those bits,
 * turns needPurchase into two more bits that decide whether the price is formatted, and then
 * writes the views. The dirty-bit long is shared by the setters and executeBindings under the
 * binding's lock.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.generated.callback.OnAvoidMultipleClickListener;

/**
 * 首页-课程-课程list-课list
 */
public class ItemHomeCourseLessonBindingImpl extends ItemHomeCourseLessonBinding implements OnAvoidMultipleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id only go into slots 5 and 6 of the seven-slot array. Slots 0 to 4 hold
        // the root and the four views that expressions write.
        sViewsWithIds.put(R.id.tv_learn_number, 5);
        sViewsWithIds.put(R.id.tv_course_num, 6);
    }
    // listeners
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback10;

    public ItemHomeCourseLessonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemHomeCourseLessonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Only the five views with expressions get their tags cleared. tvCourseNum and
        // tvLearnNumber are never written by executeBindings.
        this.ivIcon.setTag(null);
        this.llItem.setTag(null);
        this.tvName.setTag(null);
        this.tvPrice.setTag(null);
        this.tvSubName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnAvoidMultipleClickListener(this, 1);
        // Leaves only bit 0x4, which matches both the 0x6 and 0x4 checks, so the first pass writes
        // every bound view and attaches the row listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            setData((com.veldatia.one.model.course.HomeCourseLessons) variable);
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
            // Bit 0x1 is tested by no check in executeBindings, so a new vm alone changes no view.
            // It is read only when the row is clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.veldatia.one.model.course.HomeCourseLessons Data) {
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
            // Reads and clears under the lock so that a setter called during binding schedules
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.veldatia.one.ui.viewmodel.CourseHomeVM vm = mVm;
            com.veldatia.one.model.course.HomeCourseLessons data = mData;
            float dataPrice = 0.0F;
            boolean dataNeedPurchase = false;
            java.lang.String dataPicUrl = null;
            java.lang.String dataName = null;
            java.lang.String dataSubName = null;
            java.lang.String priceText = null;

        if ((dirtyFlags & 0x6L) != 0) {
                // With a null lesson every local keeps its default. needPurchase is then false, so
                // the row shows the free text with a null image URL, name and subtitle.
                if(data != null) {
                    // read data.picUrl
                dataPicUrl = data.getPic_url();
                    // read data.needPurchase
                dataNeedPurchase = data.isNeedPurchase();
                    // read data.name
                dataName = data.getName();
                    // read data.subName
                dataSubName = data.getSubName();
                }
            // needPurchase becomes bit 0x10 (true) or 0x8 (false). These bits go only into the
            // local copy and never reach mDirtyFlags.
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataNeedPurchase) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Only a paid lesson formats its price. A price of 9.9, for example, is boxed as a Float
        // and passed as the single format argument of course_home_lesson_rmb.
        if ((dirtyFlags & 0x10L) != 0) {
                if(data != null) {
                    // read data.price
                dataPrice = data.getPrice();
                }
                priceText = tvPrice.getResources().getString(R.string.course_home_lesson_rmb, Float.valueOf(dataPrice));
        }
        // A free lesson sets priceText to course_home_lesson_free, and a paid one keeps the
        // formatted price, so at most one of the two strings is used.
        if ((dirtyFlags & 0x6L) != 0) {
            // lessons without purchase are shown as free
            if (!dataNeedPurchase) {
                priceText = tvPrice.getResources().getString(R.string.course_home_lesson_free);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs on any lesson change or full rebind and passes a null URL when data is null.
            // The other arguments are fixed values given to loadImage.
            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.ivIcon, dataPicUrl, (java.lang.Integer)null, 0, (java.lang.Boolean)null, 4);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvName, dataName);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvPrice, priceText);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvSubName, dataSubName);
        }
        // The row listener is attached only on a full rebind, at construction or after
        // invalidateAll, because the callback object never changes.
        if ((dirtyFlags & 0x4L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.llItem, mCallback10);
        }
    }
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.veldatia.one.ui.viewmodel.CourseHomeVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        com.veldatia.one.model.course.HomeCourseLessons data = mData;


        // vm is read once so the check and the call use the same object. With no vm the click does
        // nothing, and a null lesson is still passed on.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {



            vm.courseContentClick(data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): data
        flag 2 (0x4L): all bindings
        flag 3 (0x8L): data.needPurchase is false
        flag 4 (0x10L): data.needPurchase is true
    flag mapping end*/
}
