/*
 * Defines the typed binding for a picture cell in the dine diary's eat-date list: add, delete and
 * picture image views inside pictureLayout, plus two bindable variables, an Integer tag and a
 * click listener. Subclasses implement the two setters and decide how the variables reach the
 * views. The inflate and bind overloads create or wrap an item_dine_diary_eat_date_picture tree,
 * falling back to DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.one.R;

public abstract class ItemDineDiaryEatDatePictureBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAdd;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivPicture;
    @NonNull
    public final ConstraintLayout pictureLayout;
    /**
     * Binding variable returned by getTag. It is a nullable Integer, so callers must allow for
     * null before unboxing.
     */
    @Bindable
    protected Integer mTag;
    /**
     * Listener returned by getClick. It stays null until the subclass's setClick stores one.
     */
    @Bindable
    protected android.view.View.OnClickListener mClick;

    /**
     * The four views are found in the inflated tree by the subclass and passed in this parameter
     * order.
     */
    protected ItemDineDiaryEatDatePictureBinding(DataBindingComponent _bindingComponent, View _root,
                                                 int _localFieldCount, ImageView ivAdd, ImageView ivDelete, ImageView ivPicture,
                                                 ConstraintLayout pictureLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAdd = ivAdd;
        this.ivDelete = ivDelete;
        this.ivPicture = ivPicture;
        this.pictureLayout = pictureLayout;
    }

    /**
     * A binding variable setter that takes an Integer. It is separate from View.setTag and stores
     * its value in mTag through the subclass.
     */
    public abstract void setTag(@Nullable Integer tag);

    @Nullable
    public Integer getTag() {
        return mTag;
    }

    /**
     * Subclass stores the listener in mClick for its views to use.
     */
    public abstract void setClick(@Nullable android.view.View.OnClickListener click);

    @Nullable
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }

    @NonNull
    public static ItemDineDiaryEatDatePictureBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup root,
                                                             boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDineDiaryEatDatePictureBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup root,
                                                             boolean attachToRoot,
                                                             @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout parameters. The cast depends on this
        // layout id selecting this binding class.
        return (ItemDineDiaryEatDatePictureBinding) DataBindingUtil.<ItemDineDiaryEatDatePictureBinding>inflate(inflater,
                R.layout.item_dine_diary_eat_date_picture, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDineDiaryEatDatePictureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDineDiaryEatDatePictureBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable DataBindingComponent component) {
        // A null parent and attachToRoot false leave the created root detached until a caller adds
        // it.
        return (ItemDineDiaryEatDatePictureBinding) DataBindingUtil.<ItemDineDiaryEatDatePictureBinding>inflate(inflater,
                R.layout.item_dine_diary_eat_date_picture, null, false, component);
    }

    public static ItemDineDiaryEatDatePictureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDineDiaryEatDatePictureBinding bind(@NonNull View view,
                                                          @Nullable DataBindingComponent component) {
        // The view must be the root of item_dine_diary_eat_date_picture for the layout id to yield
        // this binding type.
        return (ItemDineDiaryEatDatePictureBinding) bind(component, view, R.layout.item_dine_diary_eat_date_picture);
    }
}
