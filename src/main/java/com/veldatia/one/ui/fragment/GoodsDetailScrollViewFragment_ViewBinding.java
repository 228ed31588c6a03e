/*
 * Connects GoodsDetailScrollViewFragment to its inflated layout: the constructor finds each view
 * by id in source, stores it in the matching field of the fragment, and attaches click listeners
 * to four views that forward to the fragment's onClick. unbind reverses this. It nulls the
 * fragment reference and every bound field, then removes the four listeners, so the fragment no
 * longer holds views from a destroyed layout. The constructor must run on the UI thread with the
 * full layout present, because each lookup is required and throws if a view is missing.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.GoodsDetailScrollView;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import de.hdodenhof.circleimageview.CircleImageView;

public class GoodsDetailScrollViewFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets it to null, and that null also marks the
     * bindings as cleared.
     */
    private GoodsDetailScrollViewFragment target;

    /**
     * These four views keep their own references here so unbind can remove the click listeners
     * attached to them.
     */
    private View view2131823219;
    private View view2131822609;
    private View view2131822610;
    private View view2131822608;

    @UiThread
    public GoodsDetailScrollViewFragment_ViewBinding(final GoodsDetailScrollViewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found or the view is not a
        // RelativeLayout; the quoted text names the field in that error message.
        target.rlTimeLimitedBuy = Utils.findRequiredViewAsType(source, R.id.rl_time_limited_buy, "field 'rlTimeLimitedBuy'", RelativeLayout.class);
        target.tvForward = Utils.findRequiredViewAsType(source, R.id.tv_forward, "field 'tvForward'", TextView.class);
        target.llRemainTime = Utils.findRequiredViewAsType(source, R.id.ll_remain_time, "field 'llRemainTime'", LinearLayout.class);
        target.tvRemainDay = Utils.findRequiredViewAsType(source, R.id.tv_remain_day, "field 'tvRemainDay'", TextView.class);
        target.tvRemainHour = Utils.findRequiredViewAsType(source, R.id.tv_remain_hour, "field 'tvRemainHour'", TextView.class);
        target.tvRemainMinutes = Utils.findRequiredViewAsType(source, R.id.tv_remain_minutes, "field 'tvRemainMinutes'", TextView.class);
        target.tvRemainSeconds = Utils.findRequiredViewAsType(source, R.id.tv_remain_seconds, "field 'tvRemainSeconds'", TextView.class);
        target.tvBackward = Utils.findRequiredViewAsType(source, R.id.tv_backward, "field 'tvBackward'", TextView.class);
        target.tvLimitNum = Utils.findRequiredViewAsType(source, R.id.tv_limit_num, "field 'tvLimitNum'", TextView.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_market_price = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tv_market_price'", TextView.class);
        target.tv_good_title = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'tv_good_title'", TextView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerFixed.class);
        target.tv_select_right = Utils.findRequiredViewAsType(source, R.id.tv_select_right, "field 'tv_select_right'", TextView.class);
        target.tv_format = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tv_format'", TextView.class);
        // view_format_tips is both a field and a click target; it is stored as a plain View, so no
        // type check is made before assigning it.
        view2131823219 = Utils.findRequiredView(source, R.id.view_format_tips, "field 'view_format_tips' and method 'onClick'");
        target.view_format_tips = view2131823219;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap does not call onClick twice.
        view2131823219.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
        target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
        target.tvGoodsCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_comment_num, "field 'tvGoodsCommentNum'", TextView.class);
        // The view is looked up once, checked as a TextView by castView for the field, and then
        // reused for the listener.
        view2131822609 = Utils.findRequiredView(source, R.id.tv_goods_praise_degree, "field 'tvGoodsPraiseDegree' and method 'onClick'");
        target.tvGoodsPraiseDegree = Utils.castView(view2131822609, R.id.tv_goods_praise_degree, "field 'tvGoodsPraiseDegree'", TextView.class);
        view2131822609.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        // Same lookup, cast and listener pattern as tvGoodsPraiseDegree, here for the button that
        // forwards to onClick.
        view2131822610 = Utils.findRequiredView(source, R.id.btn_all_comment, "field 'btnAllComment' and method 'onClick'");
        target.btnAllComment = Utils.castView(view2131822610, R.id.btn_all_comment, "field 'btnAllComment'", TextView.class);
        view2131822610.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id ratingBar must resolve to an AppCompatRatingBar, or the lookup throws.
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
        target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'", ConstraintLayout.class);
        target.goodsDetailScrollview = Utils.findRequiredViewAsType(source, R.id.goods_detail_scrollview, "field 'goodsDetailScrollview'", GoodsDetailScrollView.class);
        target.layoutGoodsDetail = Utils.findRequiredViewAsType(source, R.id.layout_goods_detail, "field 'layoutGoodsDetail'", LinearLayout.class);
        target.tvShopPullUp = Utils.findRequiredViewAsType(source, R.id.tv_shop_pull_up, "field 'tvShopPullUp'", TextView.class);
        target.tvShopPullDown = Utils.findRequiredViewAsType(source, R.id.tv_shop_pull_down, "field 'tvShopPullDown'", TextView.class);
        target.ivShopPull = Utils.findRequiredViewAsType(source, R.id.iv_shop_pull, "field 'ivShopPull'", ImageView.class);
        target.tvPromotionsInfo = Utils.findRequiredViewAsType(source, R.id.tv_promotions_info, "field 'tvPromotionsInfo'", TextView.class);
        target.layoutAtyContainer = Utils.findRequiredViewAsType(source, R.id.layout_aty_container, "field 'layoutAtyContainer'", LinearLayout.class);
        // The layout id recyclerView_goods_recommend is bound to the field goodsRecyclerView; the
        // names differ, and only the id is used in the lookup.
        target.goodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_goods_recommend, "field 'goodsRecyclerView'", RecyclerView.class);
        target.tvRecommendLabel = Utils.findRequiredViewAsType(source, R.id.tv_recommend_label, "field 'tvRecommendLabel'", TextView.class);
        // recommendSpace is bound as a plain View with no cast, so any view type in the layout
        // fits.
        target.recommendSpace = Utils.findRequiredView(source, R.id.recommend_space, "field 'recommendSpace'");
        // tv_goods_text_comment gets only a listener and no field. All four clickable views call
        // the same onClick, which must tell them apart by view id.
        view2131822608 = Utils.findRequiredView(source, R.id.tv_goods_text_comment, "method 'onClick'");
        view2131822608.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Callers that override this must call it, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailScrollViewFragment target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the guard above sees the bindings as cleared
        // even if a later step fails.
        this.target = null;

        // Every field set in the constructor is nulled, so the fragment does not keep views after
        // its view is destroyed.
        target.rlTimeLimitedBuy = null;
        target.tvForward = null;
        target.llRemainTime = null;
        target.tvRemainDay = null;
        target.tvRemainHour = null;
        target.tvRemainMinutes = null;
        target.tvRemainSeconds = null;
        target.tvBackward = null;
        target.tvLimitNum = null;
        target.tvIndicator = null;
        target.tv_price = null;
        target.tv_market_price = null;
        target.tv_good_title = null;
        target.viewpager = null;
        target.tv_select_right = null;
        target.tv_format = null;
        target.view_format_tips = null;
        target.tvDescription = null;
        target.tvSale = null;
        target.tvHouse = null;
        target.tvGoodsCommentNum = null;
        target.tvGoodsPraiseDegree = null;
        target.imgAvatar = null;
        target.tvUsername = null;
        target.tvComment = null;
        target.btnAllComment = null;
        target.ratingBar = null;
        target.layoutComment = null;
        target.goodsDetailScrollview = null;
        target.layoutGoodsDetail = null;
        target.tvShopPullUp = null;
        target.tvShopPullDown = null;
        target.ivShopPull = null;
        target.tvPromotionsInfo = null;
        target.layoutAtyContainer = null;
        target.goodsRecyclerView = null;
        target.tvRecommendLabel = null;
        target.recommendSpace = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the fragment.
        view2131823219.setOnClickListener(null);
        view2131823219 = null;
        view2131822609.setOnClickListener(null);
        view2131822609 = null;
        view2131822610.setOnClickListener(null);
        view2131822610 = null;
        view2131822608.setOnClickListener(null);
        view2131822608 = null;
    }
}
