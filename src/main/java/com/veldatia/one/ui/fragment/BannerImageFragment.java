/*
 * Shows one banner's picture and, on a tap, hands the banner's url and title to
 * BooheeScheme.handleUrl. The banner comes from newInstance or setBannerData and must be there
 * before onActivityCreated, which loads the picture with white as its placeholder and wires the
 * click.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnofen.common_library.model.other.DiscoverRecommend;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;

/**
 * Shows one banner image; a click opens the banner's url through BooheeScheme.
 */
public class BannerImageFragment extends BaseFragment {
    /**
     * The picture is loaded from this field once, in onActivityCreated, but the click reads it
     * again at tap time, so a later setBannerData changes only where a tap leads.
     */
    private DiscoverRecommend.BannerData bannerData;

    public static BannerImageFragment newInstance(DiscoverRecommend.BannerData bannerData) {
        BannerImageFragment fragment = new BannerImageFragment();
        fragment.bannerData = bannerData;
        return fragment;
    }

    public void setBannerData(DiscoverRecommend.BannerData bannerData) {
        this.bannerData = bannerData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_image, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView imageView = (ImageView) getView().findViewById(R.id.image);
        // With no banner the layout stays blank and the image gets no click listener.
        if (bannerData == null) {
            return;
        }
        ImageLoaderProxy.load(this, bannerData.getPic_url(), R.color.white, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty url makes the tap do nothing.
                if (!TextUtils.isEmpty(bannerData.getUrl())) {
                    BooheeScheme.handleUrl(getActivity(), bannerData.getUrl(), bannerData.getTitle());
                }
            }
        });
    }
}
