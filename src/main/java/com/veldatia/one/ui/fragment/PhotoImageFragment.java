/*
 * Shows a single image loaded from a URL passed as an argument. onCreateView builds a full-size
 * ImageView in code, starts the load and makes a tap finish the hosting activity.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;

/**
 * One picture filling the page; a tap closes the page that shows it.
 */
public class PhotoImageFragment extends Fragment {

    private static final String ARG_URL = "url";

    public static PhotoImageFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        PhotoImageFragment fragment = new PhotoImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER scales the whole image to fit inside the view while keeping its aspect ratio,
        // so nothing is cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            // The activity can be gone by the time the tap arrives, so the null check keeps finish
            // from being called on nothing.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        // Missing arguments give a null URL here instead of an exception.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        ImageLoaderProxy.load(url, imageView);
        return imageView;
    }
}
