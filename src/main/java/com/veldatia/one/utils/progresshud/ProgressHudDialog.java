/*
 * Hosts the loading view in a frameless DialogFragment and reports the destruction of its view to
 * a single listener, which ProgressHUD uses to drop the dialog from its map.
 */
package com.veldatia.one.utils.progresshud;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * a DialogFragment used to show Loading...
 * the LoadingView is provided by {@link ProgressHudDialog#mLoadingViewProvider}
 */
public class ProgressHudDialog extends DialogFragment {

    private OnDestroyViewListener mListener;
    private ILoadingViewProvider mLoadingViewProvider = new BooheeLoadingView();

    public ProgressHudDialog() {
        // STYLE_NO_FRAME with theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_FRAME, 0);
    }

    public static ProgressHudDialog newInstance() {
        ProgressHudDialog fragment = new ProgressHudDialog();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreates the default provider if the field is null, so a view is always returned.
        if (mLoadingViewProvider==null){
            mLoadingViewProvider=new BooheeLoadingView();
        }
       return mLoadingViewProvider.provideView(inflater.getContext(), container);
    }

    @Override
    public void onDestroyView() {
        // The listener runs after super.onDestroyView; only one is kept, and a later
        // setOnDestroyViewListener call replaces it.
        super.onDestroyView();
        if (mListener != null) {
            mListener.onDestroyView();
        }
    }

    public void setOnDestroyViewListener(OnDestroyViewListener listener) {
        this.mListener = listener;
    }

    public interface OnDestroyViewListener {
        void onDestroyView();
    }
}
