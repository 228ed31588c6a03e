/*
 * Connects a GoodsDetailScrollViewFragment to its inflated layout: the constructor finds each view
 * by id, checks its type, writes it into the matching fragment field, and wires three clickable
 * views to the fragment's onClick. The binding keeps the fragment and those three views in its own
 * fields so that unbind can later null every fragment field and remove the click listeners. unbind
 * works once; a second call throws.
 */
package com.veldatia.one.app.shop.ui.fragment;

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

import com.veldatia.core.widgets.tag.CustomTagView;
import com.veldatia.one.R;
import com.veldatia.one.widgets.GoodsDetailScrollView;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.widgets.ViewPagerFixed;

/**
 * Holds the fragment only between construction and unbind; afterwards target is null and the
 * binding cannot be used again.
 */
public class GoodsDetailScrollViewFragment_ViewBinding implements Unbinder {
    private GoodsDetailScrollViewFragment target;

    /**
     * The three views that received click listeners, kept so unbind can detach them; the
     * constructor's local variables live only for that call.
     */
    private View btnAllCommentView;
    private View layoutVipView;
    private View viewFormatTipsView;

    /**
     * Marked for the UI thread; every lookup below is required, so one missing id or wrong view
     * type stops the whole binding with an exception.
     */
    @UiThread
    public GoodsDetailScrollViewFragment_ViewBinding(final GoodsDetailScrollViewFragment target, View source) {
        this.target = target;

        // The quoted text after each id names the field and is only used in the error message when
        // the view is missing or has another type.
        target.rlTimeLimitedBuy = Utils.findRequiredViewAsType(source, R.id
                .rl_time_limited_buy, "field 'rlTimeLimitedBuy'", RelativeLayout.class);
        target.tvForward = Utils.findRequiredViewAsType(source, R.id.tv_forward, "field 'tvForward'",
                TextView.class);
        target.llRemainTime = Utils.findRequiredViewAsType(source, R.id.ll_remain_time, "field 'llRemainTime'",
                LinearLayout.class);
        target.tvRemainDay = Utils.findRequiredViewAsType(source, R.id.tv_remain_day, "field 'tvRemainDay'",
                TextView.class);
        target.tvRemainHour = Utils.findRequiredViewAsType(source, R.id.tv_remain_hour, "field 'tvRemainHour'",
                TextView.class);
        target.tvRemainMinutes = Utils.findRequiredViewAsType(source, R.id.tv_remain_minutes, "field " +
                        "'tvRemainMinutes'",
                TextView.class);
        target.tvRemainSeconds = Utils.findRequiredViewAsType(source, R.id.tv_remain_seconds, "field " +
                        "'tvRemainSeconds'",
                TextView.class);
        target.tvBackward = Utils.findRequiredViewAsType(source, R.id.tv_backward, "field 'tvBackward'",
                TextView.class);
        target.tvLimitNum = Utils.findRequiredViewAsType(source, R.id.tv_limit_num, "field 'tvLimitNum'",
                TextView.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'",
                TextView.class);
        // Field names such as tv_price are written exactly as the fragment declares them, because
        // the assignments go straight to those fields.
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'",
                TextView.class);
        target.tv_vip_price = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tv_vip_price'",
                TextView.class);
        target.tv_market_price = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field " +
                        "'tv_market_price'",
                TextView.class);
        target.tv_vip_market_price = Utils.findRequiredViewAsType(source, R.id.tv_vip_market_price, "field " +
                        "'tv_vip_market_price'",
                TextView.class);
        // tv_good_title is cast to CustomTagView, so the view at that id must be a CustomTagView
        // or a subclass of it.
        target.tv_good_title = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field " +
                        "'tv_good_title'",
                CustomTagView.class);
        // The image pager is cast to ViewPagerFixed, so the layout must hold that class or a
        // subclass at this id.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'",
                ViewPagerFixed.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field " +
                        "'tvDescription'",
                TextView.class);
        target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'",
                TextView.class);
        target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'",
                TextView.class);
        target.tvGoodsCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_comment_num, "field " +
                        "'tvGoodsCommentNum'",
                TextView.class);
        target.identityView = Utils.findRequiredViewAsType(source, R.id.identity_view, "field " +
                        "'identityView'",
                IdentityView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'",
                TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'",
                TextView.class);
        // Views with a click handler are first fetched without a type, so the same instance can be
        // cast into the field and also receive the listener.
        View buttAllCommentView = Utils.findRequiredView(source, R.id.btn_all_comment,
                "field 'btnAllComment' " + "and method 'onClick'");
        // castView repeats the id and description only to build the error text when the view is
        // not a TextView.
        target.btnAllComment = Utils.castView(buttAllCommentView, R.id.btn_all_comment, "field " +
                "'btnAllComment'", TextView.class);
        // Stored so that unbind can remove this listener later.
        btnAllCommentView = buttAllCommentView;
        // The debouncing listener ignores further taps until a runnable it posts after each
        // accepted tap has run, so rapid taps do not reach onClick twice; each wired view passes
        // itself, letting the fragment tell them apart by id.
        buttAllCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is a final parameter, so this listener keeps the fragment even after
                // unbind clears the binding's field; removing the listener in unbind is what stops
                // further calls.
                target.onClick(p0);
            }
        });
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'",
                AppCompatRatingBar.class);
        target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field " +
                        "'layoutComment'",
                ConstraintLayout.class);
        // goodsDetailScrollview is cast to the GoodsDetailScrollView widget, so the layout must
        // use that class at goods_detail_scrollview.
        target.goodsDetailScrollview = Utils.findRequiredViewAsType(source, R.id
                .goods_detail_scrollview, "field " +
                "'goodsDetailScrollview'", GoodsDetailScrollView.class);
        target.layoutGoodsDetail = Utils.findRequiredViewAsType(source, R.id.layout_goods_detail, "field " +
                        "'layoutGoodsDetail'",
                LinearLayout.class);
        target.tvShopPullUp = Utils.findRequiredViewAsType(source, R.id.tv_shop_pull_up, "field " +
                        "'tvShopPullUp'",
                TextView.class);
        target.tvShopPullDown = Utils.findRequiredViewAsType(source, R.id.tv_shop_pull_down, "field " +
                        "'tvShopPullDown'",
                TextView.class);
        target.ivShopPull = Utils.findRequiredViewAsType(source, R.id.iv_shop_info_pull_up, "field " +
                        "'ivShopPull'",
                ImageView.class);
        target.tvPromotionsInfo = Utils.findRequiredViewAsType(source, R.id.tv_promotions_info, "field " +
                        "'tvPromotionsInfo'",
                TextView.class);
        target.layoutAtyContainer = Utils.findRequiredViewAsType(source, R.id.layout_aty_container, "field " +
                        "'layoutAtyContainer'",
                LinearLayout.class);
        target.goodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.goods_recycler_view, "field " +
                        "'goodsRecyclerView'",
                RecyclerView.class);
        target.tvRecommendLabel = Utils.findRequiredViewAsType(source, R.id.tv_recommend_label, "field " +
                        "'tvRecommendLabel'",
                TextView.class);
        target.tvVipInfo = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'tvVipInfo'",
                TextView.class);
        // recommendSpace is bound with findRequiredView and no cast, so any View type is accepted
        // at that id.
        target.recommendSpace = Utils.findRequiredView(source, R.id.recommend_space, "field " +
                "'recommendSpace'");
        // The second clickable view, wired the same way as btn_all_comment.
        View viewVipView = Utils.findRequiredView(source, R.id.ll_vip,
                "field 'layoutVip' and method 'onClick'");
        target.layoutVip = Utils.castView(viewVipView, R.id.ll_vip, "field 'layoutVip'", LinearLayout
                .class);
        layoutVipView = viewVipView;
        viewVipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRlVotVipPrice = Utils.findRequiredViewAsType(source, R.id.rl_goods_vip_price, "field " +
                        "'mRlVotVipPrice'",
                RelativeLayout.class);
        target.mLlVipPrice = Utils.findRequiredViewAsType(source, R.id.ll_vip_price, "field " +
                        "'mLlVipPrice'",
                LinearLayout.class);
        target.mLlGoodsDiscount = Utils.findRequiredViewAsType(source, R.id.ll_goods_discount, "field " +
                        "'mLlGoodsDiscount'",
                LinearLayout.class);
        target.mRlService = Utils.findRequiredViewAsType(source, R.id.rl_service, "field " +
                        "'mRlService'",
                RelativeLayout.class);
        target.mTvServiceContent = Utils.findRequiredViewAsType(source, R.id.tv_service_content, "field " +
                        "'mTvServiceContent'",
                TextView.class);
        target.mImgServiceQs = Utils.findRequiredViewAsType(source, R.id.img_service_question, "field " +
                        "'mImgServiceQs'",
                ImageView.class);
        target.mLlGoodsDesc = Utils.findRequiredViewAsType(source, R.id.ll_goods_desc, "field " +
                        "'mLlGoodsDesc'",
                LinearLayout.class);
        target.tv_select_right = Utils.findRequiredViewAsType(source, R.id.tv_select_right, "field " +
                        "'tv_select_right'",
                TextView.class);
        target.tv_format = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tv_format'", TextView
                .class);
        // view_format_tips is fetched without a cast and given to the fragment as a plain View.
        View viewFormatTipsView = Utils.findRequiredView(source, R.id.view_format_tips, "field " +
                "'view_format_tips' and method 'onClick'");
        target.view_format_tips = viewFormatTipsView;
        // The local variable has the same name as the field, so the this. prefix is what stores
        // the view for unbind.
        this.viewFormatTipsView = viewFormatTipsView;
        viewFormatTipsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Subclasses that override unbind must call super, as CallSuper marks.
     */
    @CallSuper
    @Override
    public void unbind() {
        // The field is read into a local and cleared before anything else, so the check below
        // fails on any second call while this call still holds the fragment to clear.
        GoodsDetailScrollViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned is set back to null so the fragment stops
        // referencing the views of the old layout; a field left out here would keep its view
        // reachable through the fragment.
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
        target.tv_vip_price = null;
        target.tv_market_price = null;
        target.tv_vip_market_price = null;
        target.tv_good_title = null;
        target.viewpager = null;
        target.tvDescription = null;
        target.tvSale = null;
        target.tvHouse = null;
        target.tvGoodsCommentNum = null;
        target.identityView = null;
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
        target.tvVipInfo = null;
        target.recommendSpace = null;
        target.layoutVip = null;
        target.mRlVotVipPrice = null;
        target.mLlVipPrice = null;
        target.mLlGoodsDiscount = null;
        target.mRlService = null;
        target.mTvServiceContent = null;
        target.mImgServiceQs = null;
        target.mLlGoodsDesc = null;
        target.tv_select_right = null;
        target.tv_format = null;
        target.view_format_tips = null;

        // Listeners are removed only from the three views that received them, and then those views
        // are dropped so the binding references none of them.
        btnAllCommentView.setOnClickListener(null);
        btnAllCommentView = null;
        layoutVipView.setOnClickListener(null);
        layoutVipView = null;
        viewFormatTipsView.setOnClickListener(null);
        viewFormatTipsView = null;
    }
}
