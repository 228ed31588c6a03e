package com.belnofen.common_library.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.cache.FileCache;

import java.util.Date;

/**
 * Base of the app's dialog fragments: showing only over a live activity, the host's loading
 * indicator, and a frameless window on request.
 */
public class BaseDialogFragment extends DialogFragment {

    /** The app's file cache, ready from onCreate on (as in BaseFragment). */
    protected FileCache mCache;

    /** Told by subclasses once the dialog has saved its change. */
    protected onChangeListener changeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = FileCache.get(getActivity());
    }

    public void setChangeListener(onChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /** Tells the listener that the dialog has saved its change. */
    protected void callChangeListener() {
        if (changeListener != null) {
            changeListener.onFinish();
        }
    }

    public interface onChangeListener {
        void onFinish();
    }

    /** Told by subclasses which date the user chose. */
    protected OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(Date date);
    }

    /**
     * Shows the dialog only while the activity exists and is not finishing.
     */
    public void show(Activity activity, FragmentManager manager, String tag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(manager, tag);
    }

    /**
     * Drops the window title and padding, leaving only the content view on a transparent
     * background.
     */
    protected void removeDialogPadding() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public boolean isRemoved() {
        return getActivity() == null || isDetached() || !isAdded();
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    /**
     * The view made by onCreateView; throws before it exists or after it is gone.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view.");
        }
        return view;
    }
}
