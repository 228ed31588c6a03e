/*
 * Shows one hot-topic slider image and opens the slider's URL when the image is tapped.
 * newInstance stores the slider on the fragment and copies its picture URL, link and title into
 * the arguments. onCreate rebuilds the slider from those arguments when the field is empty.
 * onActivityCreated loads the image and attaches the click handler, which needs the slider to be
 * set by then.
 */
package com.veldatia.one.app.discover.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.status.HotTopicSliders;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.core.app.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotTopicHeaderFragment extends BaseFragment implements View.OnClickListener {

    public HotTopicSliders mSlider;

    /**
     * The slider must not be null, because its fields are read here to fill the arguments.
     */
    public static HotTopicHeaderFragment newInstance(HotTopicSliders slider) {

        HotTopicHeaderFragment fragment = new HotTopicHeaderFragment();
        fragment.mSlider = slider;
        // Kept in the arguments too, so a fragment the system recreates gets the slider back.
        Bundle args = new Bundle();
        args.putString("pic_url", slider.pic_url);
        args.putString("url", slider.url);
        args.putString("title", slider.title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slider is rebuilt only when the field is empty, so an instance made by newInstance
        // keeps the object it was given.
        if (mSlider == null && getArguments() != null) {
            mSlider = new HotTopicSliders();
            mSlider.pic_url = getArguments().getString("pic_url");
            mSlider.url = getArguments().getString("url");
            mSlider.title = getArguments().getString("title");
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root parameters are not applied from a
        // container.
        return inflater.inflate(R.layout.fragment_image, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView imageView = (ImageView) getView().findViewById(R.id.image);
        // The picture URL is passed to ImageLoaderProxy together with the fragment and
        // R.color.white.
        ImageLoaderProxy.load(this, mSlider.pic_url, R.color.white, imageView);
        imageView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A slider without a URL opens nothing, but the click is still tracked.
        if (!TextUtils.isEmpty(mSlider.url)) {
            BooheeScheme.handleUrl(getActivity(), mSlider.url);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
