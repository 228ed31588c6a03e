/*
 * Shows a goods item's HTML detail page in the WebView supplied by BaseBrowserFragment, together
 * with a floating button that calls the host's listener to scroll the companion scroll view to its
 * top. The page URL is built from the goods id and loaded only on the first loadWebView call.
 * Later calls to loadWebView and hideWebView only switch visibility, and slideToWebViewTop scrolls
 * the page back to the top.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.one.R;
import com.belnofen.common_library.model.shop.Goods;
import com.veldatia.one.ui.base.BaseBrowserFragment;
import com.veldatia.one.utils.UrlUtils;

public class GoodsDetailWebViewFragment extends BaseBrowserFragment {

    /**
     * Path template; %d receives the goods id.
     */
    private static final String URL_GOODS = "/api/v1/goods/%d/detail.html";
    private static final String ARG_GOODS_ID = "goods_id";
    @BindView(R.id.fab_button)
    ImageView                       fabButton;
    private              Goods                          mGoods;
    /**
     * Set once the URL has been loaded, so repeated loadWebView calls do not reload the page.
     */
    private              boolean                        isLoaded;
    private              OnSlideToScrollViewTopListener onSlideToScrollViewTopListener;
    private              Unbinder                       unbinder;

    public GoodsDetailWebViewFragment() {
        isLoaded = false;
    }

    public static GoodsDetailWebViewFragment newInstance(Goods goods) {
        GoodsDetailWebViewFragment fragment = new GoodsDetailWebViewFragment();
        // loadWebView reads the id from mGoods, or from the arguments in an instance the system
        // recreated, so it needs an instance made here with a non-null goods.
        fragment.mGoods = goods;
        if (goods != null) {
            Bundle args = new Bundle();
            args.putInt(ARG_GOODS_ID, goods.id);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_goods_detail_webview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has created the view, so fabButton exists when initListener
        // attaches its click handler.
        unbinder = ButterKnife.bind(this, view);
        initListener();
        return view;
    }

    public void setOnSlideToScrollViewTopListener(OnSlideToScrollViewTopListener onSlideToScrollViewTopListener) {
        this.onSlideToScrollViewTopListener = onSlideToScrollViewTopListener;
    }

    private void initListener() {
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onSlideToScrollViewTopListener) {
                    onSlideToScrollViewTopListener.onSlideToScrollViewTop();
                }
            }
        });
    }

    public void loadWebView() {
        webView.setVisibility(View.VISIBLE);
        fabButton.setVisibility(View.VISIBLE);
        if (!isLoaded) {
            // Builds the web URL from the "one" client and the formatted path, and
            // UrlUtils.handleUrl processes it before loading.
            String url = BooheeClient.build("one").getWebURL(String.format(URL_GOODS, mGoods != null ? mGoods.id : getArguments().getInt(ARG_GOODS_ID)));
            webView.loadUrl(UrlUtils.handleUrl(url));
            isLoaded = true;
        }
    }

    public void hideWebView() {
        // INVISIBLE keeps the WebView's space in the layout, while GONE removes the button
        // entirely.
        webView.setVisibility(View.INVISIBLE);
        fabButton.setVisibility(View.GONE);
    }

    public void slideToWebViewTop() {
        webView.scrollTo(0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is released once and set to null, so a later onDestroyView does not unbind
        // a second time.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Implemented by the host to scroll its companion view to the top when the floating button is
     * tapped.
     */
    public interface OnSlideToScrollViewTopListener {
        void onSlideToScrollViewTop();
    }
}
