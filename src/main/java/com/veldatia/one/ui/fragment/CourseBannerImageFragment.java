/*
 * Shows one banner image and, on tap, opens the banner's link. newInstance stores the banner's
 * title, url and image url plus the index and size in the fragment arguments, and onCreate
 * rebuilds bannerData and mIndex from them. Once the activity exists, initUI loads the image into
 * the view and attaches a click handler. When the url is non-empty, the handler reports the
 * 1-based position and the url to analytics, then passes the url and title to BooheeScheme.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.belnofen.common_library.model.other.DiscoverRecommend;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.utils.BooheeScheme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class CourseBannerImageFragment extends BaseFragment {
    /**
     * When arguments exist, onCreate replaces this with a copy rebuilt from them, so a value set
     * earlier through setBannerData does not survive that step.
     */
    public DiscoverRecommend.BannerData     bannerData;
    private ImageView mImageView;
    private int       mIndex;
    private int       mSize;

    public void setBannerData(DiscoverRecommend.BannerData bannerData) {
        this.bannerData = bannerData;
    }

    /**
     * index is zero-based and size is the total banner count. The banner, index and size are kept
     * in the arguments, so a fragment the system recreates gets them back in onCreate.
     */
    public static CourseBannerImageFragment newInstance(DiscoverRecommend.BannerData bannerData, int index, int
            size) {
        CourseBannerImageFragment fragment = new CourseBannerImageFragment();
        Bundle args = new Bundle();
        args.putString("title", bannerData.getTitle());
        args.putString("url", bannerData.getUrl());
        args.putString("pic_url", bannerData.getPic_url());
        args.putInt("index", index);
        args.putInt("size", size);
        fragment.setArguments(args);
        // Also set directly so bannerData is usable before onCreate runs; onCreate later swaps it
        // for the copy rebuilt from the arguments.
        fragment.bannerData = bannerData;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Only the three strings stored in newInstance are carried over; the banner is rebuilt
            // from them rather than reusing the instance passed to newInstance.
            bannerData = new DiscoverRecommend.BannerData(args.getString("title"), args.getString("url"),
                    args.getString("pic_url"));
            mIndex = args.getInt("index");
            mSize = args.getInt("size");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course_image, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI calls getView(), which is non-null only after onCreateView has returned, so it
        // runs here rather than in onCreate.
        initUI();
    }

    private void initUI() {
        mImageView = (ImageView) getView().findViewById(R.id.image);
        if (bannerData != null) {
            ImageLoaderProxy.load(this, bannerData.getPic_url(), R.color.white, mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A banner with no url still counts the click for auto-tracking but sends no
                    // event and opens nothing.
                    if (TextUtils.isEmpty(bannerData.getUrl())) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // mIndex is zero-based, so the first banner (index 0) is reported as "1".
                    SensorsUtils.appCompanyDiscoverBanner(String.format("%d", mIndex + 1));
                    MobclickAgent.onEvent(getActivity(), "status_clickTopPic", bannerData.getUrl());
                    BooheeScheme.handleUrl(getActivity(), bannerData.getUrl(), bannerData.getTitle());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
