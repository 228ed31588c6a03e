/*
 * Supplies the goods detail fragment with view logic for views it passes in. It fetches a member
 * config and tells a VipConfigListener to show or hide an image, and it forwards the scroll view's
 * vertical offset to a GoodsDetailScrollListener. It also gives the header ViewPager a
 * pull-to-zoom effect through shared state: setImageScaleAnimation fills metric and sizes the
 * pager, its touch listener sets mFirstPosition and mScaling while stretching, and resetImage
 * animates back to the size taken from metric. setImageScaleAnimation must therefore run before
 * resetImage, since metric stays zeroed until then. The other methods bind goods data to banner
 * pages, the page indicator, the flash-sale block, the first comment, recommended products, share
 * actions and the pull hint.
 */
package com.veldatia.one.app.shop.helper

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatRatingBar
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.one.app.shop.entity.MemberConfig
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.TextUtil
import com.veldatia.one.R
import com.veldatia.one.app.common.request.GoodsDetailVipConfigHelper
import com.veldatia.one.app.common.request.callback.IGetGoodsDetailVipConfigListener
import com.veldatia.one.ui.GoodsCommentListActivity
import com.veldatia.one.app.shop.ui.adapter.HeadImagePagerAdapter
import com.veldatia.one.app.shop.ui.fragment.GoodsDetailScrollViewFragmentV2
import com.veldatia.one.app.shop.widgets.GoodsDetailActivityView
import com.veldatia.one.ui.adapter.binder.ItemSquareGoodsViewBinder
import com.veldatia.one.ui.fragment.ShareGoodsDialog
import com.veldatia.one.utils.IdentityUtils
import com.veldatia.one.utils.ShareUtils
import com.veldatia.one.widgets.GoodsDetailScrollView
import com.veldatia.one.widgets.IdentityView
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.model.shop.Goods
import com.veldatia.one.model.Product
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.ViewPagerFixed
import com.umeng.analytics.MobclickAgent

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Holds the host activity, the fragment whose isRemoved flag guards the touch and animation
 * callbacks, and the header pager that the zoom methods resize; lifecycle hooks come from
 * BaseHelper.
 */
class GoodsDetailFragmentHelper(
    val activity: FragmentActivity,

    val fragment: BaseFragment,
    val viewpager: ViewPagerFixed
                               ) : BaseHelper() {
    /**
     * Created in onCreate, so a fetch attempted before that finds it null and is skipped by the
     * safe call.
     */
    private var mGoodsDetailVipConfigHelper: GoodsDetailVipConfigHelper? = null
    /*用于判断是否滑动 */
    private var mScaling = false
    /*图片高宽比*/
    private var AVATAR_RATIO = 1.0f
    /**
     * Stays zeroed until setImageScaleAnimation fills it from the default display; the touch
     * handler and resetImage both read widthPixels from it.
     */
    private var metric = DisplayMetrics()
    /*首次位置*/
    private var mFirstPosition: Float = 0f
    /**
     * Set by setImgListener; while it is null, config results are dropped.
     */
    private var mVipConfigListener: VipConfigListener? = null
    override fun onCreate() {
        super.onCreate()
        mGoodsDetailVipConfigHelper = GoodsDetailVipConfigHelper(activity)
    }

    fun setImgListener(listener: VipConfigListener?) {
        mVipConfigListener = listener
    }

    override fun onResume() {
        super.onResume()
        // Requests the config on every resume, so the image visibility is refreshed each time the
        // screen returns to the foreground.
        getMemberConfig()
    }

    private fun getMemberConfig() {

        mGoodsDetailVipConfigHelper?.getGoodsDetailVipConfig(object : IGetGoodsDetailVipConfigListener {
            override fun getGoodsDetailVipConfig(memberConfig: MemberConfig?) {
                // A null config leaves the current image state unchanged rather than hiding it.
                if (memberConfig == null) return
                // Shows the image only when display is on and both the image and the link are
                // non-empty; any other combination hides it.
                if (memberConfig.is_display && !TextUtils.isEmpty(memberConfig.title_img) && !TextUtils.isEmpty(memberConfig.url)) {
                    mVipConfigListener?.showImg(memberConfig.title_img, memberConfig.url)
                } else {
                    mVipConfigListener?.hideImg()
                }
            }
        })

    }

    /**
     * 添加监听
     * */
    fun initListener(
        goodsDetailScrollview: GoodsDetailScrollView?,
        mGoodsDetailScrollListener: GoodsDetailScrollListener?
                    ) {
        // Both branches pass on only the vertical offset, so the listener gets the same value on
        // either side of API 23.
        if (Build.VERSION.SDK_INT >= 23)/* 后面的数字表示API 版本,在6.0及6.0之上 的版本直接使用系统自带的方法监听*/ {
            goodsDetailScrollview?.setOnScrollChangeListener(@RequiresApi(Build.VERSION_CODES.M)
                                                             object : View.OnScrollChangeListener {
                                                                 override fun onScrollChange(
                                                                     v: View?,
                                                                     scrollX: Int,
                                                                     scrollY: Int,
                                                                     oldScrollX: Int,
                                                                     oldScrollY: Int
                                                                                            ) {
                                                                     // scrollY is the absolute vertical offset of the
                                                                     // scroll view, not the change since the last event.
                                                                     mGoodsDetailScrollListener?.onScroll(
                                                                         scrollY
                                                                                                         )
                                                                 }

                                                             })
        } else {/*低版本使用兼容库 的原理是灵性自定义控件重写 onScrollChanged(int l, int t, int oldl, int oldt)(低版本不能使用 自带的方法) */
            // Below API 23 the scroll view's own listener interface delivers the callback instead;
            // y here is the new vertical offset.
            goodsDetailScrollview?.setScrollViewListener(object :
                                                             GoodsDetailScrollView.GoodsDetailScrollViewListener {
                override fun onScrollChanged(
                    scrollView: GoodsDetailScrollView?,
                    x: Int,
                    y: Int,
                    oldx: Int,
                    oldy: Int
                                            ) {
                    mGoodsDetailScrollListener?.onScroll(y)
                }
            })
        }
    }

    /**
     * 商品分享
     */
    fun shareGoods(
        mGoods: Goods?,
        activity: FragmentActivity,
                  ) {
        // A null goods does nothing.
        if (null != mGoods) {
            // Goods that show commission open the share dialog; all others are shared as a mini
            // program built from the goods id, title and photo URLs.
            if (mGoods.isShowCommission) {
                ShareGoodsDialog.newInstance(mGoods).showFragment(
                    activity, activity.supportFragmentManager,
                    "shareGoodsDialog")
            } else {
                // %1$d puts the numeric goods id into both the web path and the mini program page
                // path, so goods 42 gives a web path ending in goods/42 and a page path ending in
                // id=42.
                ShareUtils.shareMiniProgram(activity,
                    String.format(
                        "https://shop.example/webapp/goods/%1\$d",
                        mGoods.id),
                    "YOUR_MINI_PROGRAM_ID",
                    String.format("pages/goods?id=%1\$d", mGoods.id),
                    mGoods.title
                                ,
                    "来自示例商店",
                    mGoods.thumb_photo_url,
                    mGoods.big_photo_url)
            }
        }
    }

    /**
     * 滑动动画
     * */
    @SuppressLint("ClickableViewAccessibility")
    fun setImageScaleAnimation(
        activity: FragmentActivity,
        goodsDetailScrollview: GoodsDetailScrollView,
                              ) {
        val windowmanager = activity.windowManager
        // Fills the shared metric that the touch handler and resetImage depend on.
        windowmanager.defaultDisplay.getMetrics(metric)
        val lp = viewpager.layoutParams
        lp.width = metric.widthPixels
        // Sizes the pager to the screen width, with height equal to width times AVATAR_RATIO, so
        // at ratio 1.0 a screen 1080 pixels wide gives a 1080 by 1080 header.
        lp.height = (metric.widthPixels * AVATAR_RATIO).toInt()
        viewpager.layoutParams = lp
        goodsDetailScrollview.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Ignores touches once the fragment is removed, so the pager is not resized after
                // teardown.
                if (fragment.isRemoved) {
                    return false
                }
                if (null == viewpager) {
                    return false
                }
                val lp = viewpager.layoutParams
                return when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        // The first move of a gesture starts a stretch only when the scroll view
                        // is at the very top; mFirstPosition then anchors the pull distance for
                        // the rest of the gesture.
                        if (!mScaling) {
                            if (goodsDetailScrollview.scrollY == 0) {
                                mFirstPosition = event.y
                            } else {
                                // When the content is scrolled, the event is left to normal
                                // scrolling.
                                return false
                            }
                        }
                        val offset = (event.y - mFirstPosition).toInt()
                        // A move above the anchor gives a negative offset and is returned
                        // unconsumed.
                        if (offset < 0) {
                            return false
                        } else {
                            mScaling = true
                            lp.width = metric.widthPixels
                            // Only a fifth of the pull is applied: with widthPixels 1080, ratio
                            // 1.0 and a 100-pixel pull, the height becomes (1080 + 20) * 1.0 =
                            // 1100.
                            lp.height = ((metric.widthPixels + 0.2 * offset)
                                * AVATAR_RATIO).toInt()
                            viewpager.layoutParams = lp
                            // Both values are the same scale factor; for that pull it is 1100 /
                            // 1080, about 1.0185, so the image grows evenly on both axes.
                            val pivotX = (metric.widthPixels + 0.2 * offset).toFloat() / metric.widthPixels
                            val pivotY = (metric.widthPixels + 0.2 * offset).toFloat() / metric.widthPixels
                            viewpager.scaleX = pivotX
                            viewpager.scaleY = pivotY
                            // Returning true consumes the move, so the scroll view does not scroll
                            // while the header stretches.
                            return true
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // Clearing mScaling makes the next gesture take a fresh anchor from its
                        // first move.
                        mScaling = false
                        resetImage()
                        // The result of isTop() decides whether the up event counts as handled.
                        goodsDetailScrollview.isTop()
                    }
                    else -> false
                }
            }
        })

    }

    /**
     * Animates the pager from its current layout size back to the screen-width base size over 200
     * ms, using the metric filled by setImageScaleAnimation.
     */
    fun resetImage() {
        val lp = viewpager.layoutParams
        // The start size is captured once, so every frame interpolates from the stretched size and
        // not from the previous frame.
        val w = viewpager.layoutParams.width.toFloat()
        val h = viewpager.layoutParams.height.toFloat()
        val newW = metric.widthPixels.toFloat()
        val newH = metric.widthPixels * AVATAR_RATIO
        val anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200)
        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                if (null == animation) {
                    return
                }
                // Frames that arrive after the fragment is removed change nothing.
                if (fragment.isRemoved) {
                    return
                }
                // 当前动画进度
                val value = animation
                    .animatedValue as Float
                // Linear interpolation: at value 0.5, with h 1100 and newH 1080, the height is
                // 1100 - 20 * 0.5 = 1090.
                lp.width = (w - (w - newW)
                    * value).toInt()
                lp.height = (h - (h - newH)
                    * value).toInt()
                viewpager.layoutParams = lp
                // Scale is height over base height, about 1090 / 1080 for that frame, and it
                // reaches exactly 1 at value 1, which undoes the stretch scale.
                viewpager.scaleX = lp.height / newH
                viewpager.scaleY = lp.height / newH
            }
        })
        anim.start()
    }

    /*指示器刷新*/
    fun refreshIndicatorAfterPageChanged(
        currentPage: Int,
        tvShopPullUp: TextView,
        tvShopPullDown: TextView,
        ivShopPull: ImageView,
                                        ) {
        // Page 0 shows the pull-up hint with an up arrow and page 1 shows the pull-down hint with
        // a down arrow; any other page leaves the views as they are.
        if (currentPage == 0) {/*当前位于第一页*/
            tvShopPullUp.visibility = View.VISIBLE
            tvShopPullDown.visibility = View.GONE
            tvShopPullUp.text = "上拉查看图文详情"
            ivShopPull.setImageResource(R.drawable.common_arrow_up_light_grey)
        } else if (currentPage == 1) {/*当前位于第二页*/
            tvShopPullUp.visibility = View.GONE
            tvShopPullDown.visibility = View.VISIBLE
            tvShopPullDown.text = "下拉返回顶部"
            ivShopPull.setImageResource(R.drawable.common_arrow_down_light_grey)
        }
    }

    /*设置商品活动信息*/
    fun initGoodsActivityInfoView(
        mGoods: Goods?,
        viewGoodsDetail: GoodsDetailActivityView?,
                                 ) {/*如果是限时抢购  就显示*/
        // Only a sale type of flash_sale shows the activity view and passes it the goods; a null
        // goods, missing sale info or any other type hides it.
        if (null != mGoods && mGoods.sale_info != null && "flash_sale" == mGoods.sale_info?.sale_type) {
            viewGoodsDetail?.visibility = View.VISIBLE
            viewGoodsDetail?.initData(mGoods)
        } else {
            viewGoodsDetail?.visibility = View.GONE
        }
    }

    /*查看更多评价*/
    fun clickComment(activity: FragmentActivity?, mGoods: Goods?) {
        // Both analytics events are sent even when mGoods is null; the comment list opens only for
        // non-null goods, keyed by its id.
        MobclickAgent.onEvent(activity, "shop_clickMoreComments")
        MobclickAgent.onEvent(activity, "view_goods_comment")
        mGoods?.let {
            GoodsCommentListActivity.start(activity, it.id)
        }
    }

    /*初始化轮播*/
    fun initGoodsBannerView(
        mGoods: Goods?,
        childFragmentManager: FragmentManager?,
        viewpager: ViewPagerFixed?,
        tvIndicator: TextView,
                           ) {
        if (null == mGoods) return
        // This parameter shadows the constructor's viewpager, so the banner can be a different
        // pager from the one the zoom methods resize.
        if (null == viewpager) return
        //添加头图
        val list: MutableList<String> = arrayListOf()
        val urls = mGoods.square_photo_urls//正方形图
        // Without square photos nothing is bound, even when a video exists.
        if (urls != null && urls.isNotEmpty()) {
            // With a video, its cover becomes page 0 ahead of the photos, so a video plus three
            // photos gives four pages.
            if (!TextUtil.isEmpty(mGoods.video_url)) {
                //视频封面
                list.add(mGoods.video_cover_url)
            }
            //图片
            list.addAll(urls)
            // count is captured here and reused by the page listener, so the indicator total stays
            // fixed after setup.
            val count = list.size
            viewpager.adapter = HeadImagePagerAdapter(
                childFragmentManager,
                list,
                mGoods.video_url,
                mGoods.id
                                                     )
            ViewUtils.setViewScaleHeight(activity, viewpager, 640, 640)
            tvIndicator.text = String.format("1/%s", count)
            //设置是否显示
            tvIndicator.visibility = View.VISIBLE
            viewpager.addOnPageChangeListener(object :
                                                  ViewPager.SimpleOnPageChangeListener() {
                @SuppressLint("StringFormatInvalid")
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Positions are zero-based, so in the four-page case, selecting position 2
                    // shows 3/4.
                    tvIndicator
                        .text = String.format("%s/%s", position + 1, count)
                }
            })
        }
    }

    /*初始化评论*/
    fun initCommentView(
        ratingBar: AppCompatRatingBar?,
        layout_comment: ConstraintLayout?,
        tv_goods_comment_num: TextView?,
        tv_comment: TextView?,
        tv_username: TextView?,
        identity_view: IdentityView?,
        mGoods: Goods?,
                       ) {
        // A null goods returns without touching any view.
        if (mGoods == null) return
        // With no comment, only the rating bar is hidden; the comment layout keeps its current
        // visibility.
        if (null == mGoods.goods_comment?.comment) {/*没有评论*/
            ratingBar?.visibility = View.GONE
        } else {
            /*显示评论布局*/
            ratingBar?.visibility = View.VISIBLE
            layout_comment?.visibility = View.VISIBLE
            /*显示更多评论的个数*/
            tv_goods_comment_num?.text = String.format(
                "（%s）",
                mGoods.goods_comment.total_count)
            /*显示评论内容*/
            tv_comment?.text = String.format("%s", mGoods.goods_comment.comment.body)
            tv_username?.text = String.format("%s", mGoods.goods_comment.comment.nickname)
            ratingBar?.rating = mGoods.goods_comment.comment.score
            // Loads the commenter's avatar into the identity view's image view and passes the
            // default avatar drawable along with it.
            ImageLoaderProxy.load(
                mGoods.goods_comment
                    .comment.avatar, R.drawable.img_default_avatar, identity_view?.avatarIv)
            // Applies the commenter's is_vip flag to the identity view.
            IdentityUtils.setEasyVipStatus(
                mGoods.goods_comment.comment.is_vip,
                identity_view)
        }
    }

    /*初始化推荐商品*/
    fun initRecommendGoodsView(
        fragment: GoodsDetailScrollViewFragmentV2,
        mGoods: Goods?,
        recyclerView_goods_recommend: RecyclerView,
        recommend_space: View,
        tv_recommend_label: TextView,
                              ) {
        // Returns early and leaves the recommend section untouched if the fragment is removed, the
        // goods is null or there are no recommends.
        if (fragment.isRemoved) return
        if (mGoods == null) return
        if (DataUtils.isEmpty(
                mGoods
                    .recommends)) {
            return
        }
        // A fresh list and adapter are built on every call, so repeated calls replace the shown
        // recommends rather than append to them.
        val items = Items()
        val adapter = MultiTypeAdapter(items)
        // Registers ItemSquareGoodsViewBinder for Product, which is the one item type this adapter
        // can render.
        adapter.register(Product::class.java, ItemSquareGoodsViewBinder())
        recyclerView_goods_recommend.adapter = adapter
        //显示模块
        recommend_space.visibility = View.VISIBLE
        tv_recommend_label.visibility = View.VISIBLE
        items.clear()
        items.addAll(mGoods.recommends)
        // Items are added after the adapter is attached, so this notify is what makes them appear.
        adapter.notifyDataSetChanged()
    }
}
