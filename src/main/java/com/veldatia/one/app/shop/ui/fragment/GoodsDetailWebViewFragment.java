/*
 * Loads and shows a goods' detail HTML page in a web view the first time loadWebView is called,
 * along with a button that asks a listener to return to the scroll-view page. The goods id comes
 * from the Goods object when there is one, and otherwise from the arguments. Show and hide calls
 * can alternate freely, but the page URL is loaded at most once per fragment instance.
 */
package com.veldatia.one.app.shop.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.one.R;
import com.veldatia.one.ui.base.BaseBrowserFragment;
import com.veldatia.one.utils.UrlUtils;
import com.veldatia.one.widgets.GoodsDetailWebView;
import com.belnofen.common_library.model.shop.Goods;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

/**
 * 商品详情的第二页界面
 */
public class GoodsDetailWebViewFragment extends BaseBrowserFragment {

    /**
     * Path template for the detail page; %d takes the goods id, e.g. id 123 gives
     * /api/v1/goods/123/detail.html.
     */
    private static final    String                    URL_GOODS        = "/api/v1/goods/%d/detail.html";
    private static final    String                    ARG_GOODS_ID     = "goods_id";
    private                 Goods                     mGoods;
    @BindView(R.id.wv_content)
    GoodsDetailWebView                                mWebView;
    private OnSlideToScrollViewTopListener            onSlideToScrollViewTopListener;
    /**
     * Set after the first load and never reset, so later loadWebView calls only make the views
     * visible again.
     */
    private boolean                                   isLoaded         = false;
    @BindView(R.id.btn_scroll_to_top)
    ImageView                                         fabButton;

    /**
     * The goods are kept in a field and their id in the arguments, so loadWebView() can still
     * read the id after the fragment is recreated.
     */
    public static GoodsDetailWebViewFragment newInstance(Goods goods) {
        GoodsDetailWebViewFragment mFragment = new GoodsDetailWebViewFragment();
        mFragment.mGoods = goods;
        if (goods != null) {
            Bundle args = new Bundle();
            args.putString(ARG_GOODS_ID, String.valueOf(goods.id));
            mFragment.setArguments(args);
        }
        return mFragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_goods_detail_webview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view returned by the base class, so mWebView and fabButton are set
        // before the margin and listener code below uses them.
        ButterKnife.bind(this, superView);

        // The web view's top margin is the status bar height (read only on API 19 and later,
        // otherwise 0) plus 48dp; e.g. a 72px status bar plus 48dp at density 3 (144px) gives
        // 216px.
        int statusBarHeight = Build.VERSION.SDK_INT >= 19 ? ViewUtils.getStatusBarHeight() : 0;
        int toolbarHeight = ViewUtils.dip2px(48.0F);
        int i = statusBarHeight + toolbarHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.topMargin = i;
        mWebView.setLayoutParams(layoutParams);
        initListener();
        return superView;
    }


    public void setOnSlideToScrollViewTopListener(OnSlideToScrollViewTopListener onSlideToScrollViewTopListener) {
        this.onSlideToScrollViewTopListener = onSlideToScrollViewTopListener;
    }

    /**
     * The scroll-to-top button does not scroll the web view itself; it only notifies the listener,
     * if one is set.
     */
    private void initListener() {
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onSlideToScrollViewTopListener != null) {
                    onSlideToScrollViewTopListener.onSlideToScrollViewTop();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * String.format runs without a Locale, which is why the lint check is suppressed.
     */
    @SuppressLint("DefaultLocale")
    public void loadWebView() {
        webView.setVisibility(View.VISIBLE);
        fabButton.setVisibility(View.VISIBLE);
        if (!isLoaded) {
            // The arguments hold the id as a string, so it is parsed back to a long when mGoods is
            // null.
            long goodsId = mGoods != null ? mGoods.id : Long.parseLong(getArguments().getString(ARG_GOODS_ID));
            // The client built for "one" turns the relative path into a full web URL, and
            // UrlUtils.handleUrl processes that URL before it is loaded.
            String url = UrlUtils.handleUrl(BooheeClient.build("one").getWebURL(String.format(URL_GOODS, goodsId)));
            WebView detailWebView = webView;
            detailWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(detailWebView, url);
            isLoaded = true;
        }
    }

    public void hideWebView() {
        // INVISIBLE keeps the web view's space in the layout, while GONE takes the button out of
        // the layout entirely.
        webView.setVisibility(View.INVISIBLE);
        fabButton.setVisibility(View.GONE);
    }

    public void slideToWebViewTop() {
        webView.scrollTo(0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnSlideToScrollViewTopListener {
        void onSlideToScrollViewTop();
    }
}
