/*
 * Exposes the four views of view_dine_diary_eat_note as final fields: the root container, the
 * emoji edit field, the length label and the title. It also gives static inflate and bind entry
 * points for that layout. Forms without a component fill in DataBindingUtil.getDefaultComponent()
 * and delegate, so all of them reach DataBindingUtil with the same layout id and cast the result
 * to this type. The fields are assigned once, by the constructor the Impl subclass calls with
 * views cast from its mapped array.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.chaowen.commentlibrary.emoji.EmojiconEditText;
import com.chaowen.commentlibrary.emoji.EmojiconTextView;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public abstract class ViewDineDiaryEatNoteBinding extends ViewDataBinding {
    @NonNull
    public final ShadowConstraintLayout constraintLayoutTop;
    @NonNull
    public final EmojiconEditText editNote;
    @NonNull
    public final TextView tvLength;
    @NonNull
    public final EmojiconTextView tvTitle;

    /**
     * The subclass relies on this order: root, editor, length label, title. Reordering these
     * parameters requires the same change to the cast list in ViewDineDiaryEatNoteBindingImpl.
     */
    protected ViewDineDiaryEatNoteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ShadowConstraintLayout constraintLayoutTop, EmojiconEditText editNote, TextView tvLength, EmojiconTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.constraintLayoutTop = constraintLayoutTop;
        this.editNote = editNote;
        this.tvLength = tvLength;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ViewDineDiaryEatNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDineDiaryEatNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root or whether root only
        // lends layout parameters. A null root gives neither.
        return (ViewDineDiaryEatNoteBinding) DataBindingUtil.inflate(inflater, R.layout.view_dine_diary_eat_note, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewDineDiaryEatNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDineDiaryEatNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and without a parent, so the caller must add the returned root view to
        // a container itself.
        return (ViewDineDiaryEatNoteBinding) DataBindingUtil.inflate(inflater, R.layout.view_dine_diary_eat_note, null, false, bindingComponent);
    }

    public static ViewDineDiaryEatNoteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDineDiaryEatNoteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of a view_dine_diary_eat_note inflation for the inherited bind
        // to return this binding type.
        return (ViewDineDiaryEatNoteBinding) bind(bindingComponent, view, R.layout.view_dine_diary_eat_note);
    }
}
