/*
 * Opens a dialog that shows one remote image. showDialog stores the URL in the arguments and shows
 * the dialog with the class name as its tag. onCreateView builds the image view in code, hands the
 * URL to the image loader and makes a tap on the image dismiss the dialog.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;

/**
 * The house game's rules: one image from the server, closed by a tap anywhere.
 */
public class HouseGameRulesDialog extends DialogFragment {

    private static final String TAG = HouseGameRulesDialog.class.getName();
    private static final String PARAMS_IMAGE_URL = "params_image_url";

    public static void showDialog(FragmentManager fm, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_IMAGE_URL, imageUrl);
        HouseGameRulesDialog dialog = new HouseGameRulesDialog();
        dialog.setArguments(bundle);
        dialog.show(fm, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title must be removed before the dialog's content is set, which is why this runs
        // here rather than after the view is returned; the transparent background leaves the image
        // as the only visible content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imageView = new ImageView(getContext());
        // Keeps the view's bounds matched to the image's aspect ratio once it loads.
        imageView.setAdjustViewBounds(true);
        ImageLoaderProxy.load(getArguments().getString(PARAMS_IMAGE_URL), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return imageView;
    }
}
