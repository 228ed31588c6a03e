/*
 * A fragment that renders the upper part of a goods detail page inside a custom scroll view: the
 * banner, activity info, detail and price, a comment with up to three images, recommended goods,
 * hot-sale data and a membership advert image. newInstance injects the goods, id, source, cart
 * button and scroll listener as plain fields before any view exists. onViewCreated then builds the
 * helper, converts the threshold to pixels, fills the views and wires the listeners, in that
 * order. GoodsDetailFragmentHelper does most of the rendering and observes the fragment lifecycle.
 * A countdown end or a GoodsDetailActivityRefreshEvent reloads the goods and refreshes the advert,
 * cart button, activity info and price, while the host drives pull prompts, detail visibility and
 * scrolling through the public methods.
 */
package com.veldatia.one.app.shop.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.boohee_shop.common.api.ShopRepository
import com.veldatia.boohee_shop.shop_cart.entity.HotSaleValueResp
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity
import com.veldatia.one.app.shop.helper.GoodsDetailFragmentHelper
import com.veldatia.one.app.shop.helper.GoodsDetailScrollListener
import com.veldatia.one.app.shop.helper.VipConfigListener
import com.veldatia.one.app.shop.net.cache.GetGoodsDetailCache
import com.veldatia.one.app.shop.net.request.GetGoodsDetailRequest
import com.veldatia.one.app.shop.ui.widget.CommentImageViewHolder
import com.veldatia.one.app.shop.widgets.GoodsDetailActivityView
import com.veldatia.one.app.shop.widgets.GoodsDetailView
import com.veldatia.one.app.shop.widgets.OnCountDownEndListener
import com.veldatia.one.app.shop.widgets.OnOpenGoodsFormatListener
import com.veldatia.one.widgets.GoodsDetailScrollView
import com.belnofen.common_library.account.clickPermissionValidationV4
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.other.Comment
import com.belnofen.common_library.model.shop.Goods
import com.belnofen.common_library.model.shop.GoodsDetailActivityRefreshEvent
import com.belnofen.common_library.model.tools.Photo
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class GoodsDetailScrollViewFragmentV2 : BaseFragment() {

    /**
     * 单位dp
     * 距离顶部大于75dp
     */
    private var DISTANCE_THRESHOLD: Int = 75

    /**
     * Set by newInstance and read only by getHotSaleValue; the reload in requestGood keys on
     * mGoods.id instead.
     */
    private var mGoodsId = 0

    /**
     * When null, initGoodsView renders nothing and requestGood returns at once; each reload
     * response replaces it, even a null one.
     */
    private var mGoods: Goods? = null

    /**
     * Created in initHelper and added as a lifecycle observer, so it follows the fragment's
     * lifecycle events.
     */
    private var mHelper: GoodsDetailFragmentHelper? = null

    //商品详情Listener
    private var mOnOpenGoodsFormatListener: OnOpenGoodsFormatListener? = null

    /**
     * Created on the first reload and reused for later ones.
     */
    private var mRequestManager: RequestManager? = null
    /**
     * Passed to GetGoodsDetailRequest.getParams on every reload.
     */
    private var source: String? = null

    /**
     * A button owned by the host; setBuyButtonStatus changes its enabled state and text after a
     * reload, and every access is null-safe.
     */
    private var btn_cart_add: Button? = null

    /**
     * Handed to the helper together with the scroll view in initHelper, so it must be set through
     * newInstance before the view is created.
     */
    private var mGoodsDetailScrollListener: GoodsDetailScrollListener? = null

    /**
     * Opened by a tap on the advert image; it stays null until the helper reports an advert
     * through showImg.
     */
    private var memberConfigUrl: String? = null
    /**
     * showAdv comes from the goods' is_card_showable flag and showImg from the helper's
     * VipConfigListener; showVipImg shows the advert only when both are true.
     */
    private var showAdv = false
    private var showImg = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        return inflater.inflate(R.layout.fragment_goods_detail_scrollview_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers for GoodsDetailActivityRefreshEvent delivered to onEventMainThread;
        // onDestroyView unregisters it.
        EventBus.getDefault().register(this)
        // Must come before initGoodsView and initListener, which both call into mHelper.
        initHelper()
        // Replaces the raw default of 75 with 75dp in pixels, for example 225 at density 3.0,
        // because the pull prompts compare pixel offsets against it.
        DISTANCE_THRESHOLD = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            75f,
            resources.displayMetrics
        ).toInt()
        initGoodsView()
        initListener()
    }

    private fun initHelper() {
        // Removes any earlier helper's observer so a recreated view does not leave two helpers
        // receiving lifecycle events.
        this.mHelper?.let {
            this.lifecycle.removeObserver(it)
        }
        this.mHelper = GoodsDetailFragmentHelper(
            requireActivity(),
            this,
            this.requireView().findViewById(R.id.viewpager)
        )
        this.mHelper?.let {
            this.lifecycle.addObserver(it)
        }
        // The helper decides when the advert exists: showImg loads the image, stores its target
        // url, then recomputes visibility together with showAdv, while hideImg just clears the
        // flag.
        this.mHelper?.setImgListener(object : VipConfigListener {
            override fun showImg(titleImg: String, url: String) {
                ImageLoaderProxy.load(
                    titleImg,
                    this@GoodsDetailScrollViewFragmentV2.requireView()
                        .findViewById(R.id.img_vip_advertisement)
                )
                this@GoodsDetailScrollViewFragmentV2.memberConfigUrl = url
                showImg = true
                this@GoodsDetailScrollViewFragmentV2.showVipImg()
            }

            override fun hideImg() {
                showImg = false
                this@GoodsDetailScrollViewFragmentV2.showVipImg()
            }

        })
        // Wires the custom scroll view to the host's scroll listener; the listener may be null if
        // newInstance received none.
        this.mHelper?.initListener(
            this.requireView().findViewById(R.id.goods_detail_scrollview),
            this.mGoodsDetailScrollListener
        )
    }

    /**
     * GONE rather than INVISIBLE, so a hidden advert takes no layout space.
     */
    private fun showVipImg() {
        if (this.showAdv && this.showImg) {
            this@GoodsDetailScrollViewFragmentV2.requireView().findViewById<ImageView>(R.id.img_vip_advertisement)
                ?.visibility = View.VISIBLE
        } else {
            this@GoodsDetailScrollViewFragmentV2.requireView().findViewById<ImageView>(R.id.img_vip_advertisement)
                ?.visibility = View.GONE
        }
    }

    /**
     * Runs once from onViewCreated with the injected goods and fills sections top to bottom,
     * finishing with the asynchronous hot-sale request.
     */
    private fun initGoodsView() {
        if (this.mGoods != null) {
            refreshImg()
            //初始化商品轮播图
            this.initGoodsBannerView()

            /**
             *  初始化活动视图
             */
            this.mHelper?.initGoodsActivityInfoView(
                this.mGoods,
                this.requireView().findViewById(R.id.view_goods_activity)
            )
            //初始化商品详情
            this.requireView().findViewById<GoodsDetailView>(R.id.view_goods_detail)
                ?.initData(this.requireActivity(), this.mGoods)
            /**
             *  选择规格
             */
            this.requireView().findViewById<GoodsDetailView>(R.id.view_goods_detail)
                ?.setListener(this.mOnOpenGoodsFormatListener)

            // Rating, comment layout, count, text, user name and identity view all go to the
            // helper in one call, which fills them from the goods' comment.
            this.mHelper?.initCommentView(
                this.requireView().findViewById(R.id.ratingBar),
                this.requireView().findViewById(R.id.layout_comment), this.requireView()
                    .findViewById(R.id.tv_goods_comment_num),
                this.requireView().findViewById(R.id.tv_comment),
                this.requireView().findViewById(R.id.tv_username),
                this.requireView().findViewById(R.id.identity_view), this.mGoods
            )
            this.mHelper?.initRecommendGoodsView(
                this,
                this.mGoods,
                this.requireView().findViewById(R.id.recyclerView_goods_recommend),
                this.requireView().findViewById(R.id.recommend_space),
                this.requireView().findViewById(R.id.tv_recommend_label)
            )
            // If the images list is null the block is skipped and the RecyclerView keeps its
            // layout-defined visibility.
            this.mGoods?.goods_comment?.comment?.images?.let { imgS ->
                if (ListUtil.isEmpty(imgS)) {
                    this@GoodsDetailScrollViewFragmentV2.requireView().findViewById<RecyclerView>(R.id.rl_comment_image).visibility =
                        View.GONE
                } else {
                    this@GoodsDetailScrollViewFragmentV2.requireView().findViewById<RecyclerView>(R.id.rl_comment_image).visibility =
                        View.VISIBLE
                    this@GoodsDetailScrollViewFragmentV2.requireView().findViewById<RecyclerView>(R.id.rl_comment_image)
                        .also { recyclerView -> this.initImageRecyclerView(recyclerView, imgS) }
                }


            }
            //加载热销信息
            this.getHotSaleValue()
        }
    }

    /**
     * Trims the list in place to at most three entries by removing from the end, which also
     * changes the list held inside mGoods. For example, 5 images give num 2, so indices 4 and then
     * 3 are removed.
     */
    private fun initImageRecyclerView(
        recyclerView: RecyclerView,
        imgS: ArrayList<Comment.ImageUrls>
    ) {
        val num = (ListUtil.getSize(imgS)) - 3

        if (num > 0) {
            try {
                for (i in 1..num) {
                    imgS.removeAt(imgS.size - 1)
                }
            } catch (e: Exception) {
            }

        }

        // Three columns match the three-image cap, so the comment images fit one row.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        val adapter = MultiTypeAdapter().apply {
            register(Comment.ImageUrls::class.java, object :
                ItemViewBinder<Comment.ImageUrls, RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): RecyclerView.ViewHolder {
                    // The ImageView is built in code and given a fixed id so onBindViewHolder can
                    // find it again.
                    val img = ImageView(parent.context)
                    img.id = R.id.comment_img_id
                    img.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Square cells: calImageWidth supplies both width and height.
                    val layoutParams =
                        ViewGroup.MarginLayoutParams(calImageWidth(img), calImageWidth(img))
                    layoutParams.leftMargin = ViewUtils.dip2px(5f)
                    img.layoutParams = layoutParams
                    return CommentImageViewHolder(
                        img
                    )
                }

                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    item: Comment.ImageUrls
                ) {
                    val iv = holder.itemView.findViewById<ImageView>(R.id.comment_img_id)
                    //load cover
                    ImageLoaderProxy.loadRoundedCorners(
                        holder.itemView.context,
                        item.thumb_url,
                        6,
                        iv
                    )


                    // Opens the gallery with the originals of all listed images (at most three),
                    // starting at the tapped one. indexOf compares by equals, so two equal items
                    // both open at the first match.
                    iv.setOnClickListener {
                        val photos: ArrayList<Photo> = ArrayList()
                        val index = imgS.indexOf(item)
                        for (urls in imgS) {
                            val mPhote = Photo()
                            mPhote.original_url = urls.default_url
                            photos.add(mPhote)
                        }
                        NineGridGalleryActivity.comeOn(
                            holder.itemView.context,
                            photos,
                            index
                        )
                    }
                }

            })

        }
        // An empty list gives an empty Items so the adapter still has a non-null list.
        adapter.items = if (DataUtils.isEmpty(imgS)) Items() else Items(imgS)
        recyclerView.adapter = adapter
    }

    private var mCommentImgViewWidth: Int = 0
    /**
     * Computed on the first call and cached for the fragment's lifetime. For example, a
     * 1080px-wide screen with dip2px(10f) = 30 gives (1080 - 100) / 3 - 30 = 326 - 30 = 296. A
     * result of zero or less is recomputed on every call.
     */
    fun calImageWidth(imageView: ImageView): Int {
        if (mCommentImgViewWidth > 0) {
            return mCommentImgViewWidth
        }
        mCommentImgViewWidth =
            (ViewUtils.getScreenDisplayPoint(imageView).x - 100) / 3 - ViewUtils.dip2px(10f)
        return mCommentImgViewWidth
    }


    /**
     * Fetches hot-sale data by mGoodsId and hands it to the detail view; errors go to
     * HttpErrorConsumer, and addTo ties the subscription to the hosting activity.
     */
    private fun getHotSaleValue() {
        ShopRepository.getHotSaleValue(this.mGoodsId)
            .subscribe(Consumer<HotSaleValueResp> {
                this.requireView().findViewById<GoodsDetailView>(R.id.view_goods_detail)
                    ?.initHotSaleValueData(it)
            }, HttpErrorConsumer())
            .addTo(this.requireActivity())
    }


    /**
     * 初始化商品轮播图
     */
    private fun initGoodsBannerView() {
        // The helper fills the pager through childFragmentManager and updates the page indicator
        // text.
        this.mHelper?.initGoodsBannerView(
            this.mGoods, this.childFragmentManager, this.requireView().findViewById(R.id.viewpager),
            this.requireView().findViewById(R.id.tv_indicator)
        )
        // The header scale animation is set up only when the goods has square photos.
        if (!ListUtil.isEmpty(this.mGoods?.square_photo_urls)) {
            this.mHelper?.setImageScaleAnimation(
                this.requireActivity(),
                this.requireView().findViewById(R.id.goods_detail_scrollview)
            )
        }
    }

    /**
     * A countdown end triggers a reload, and the comment and advert taps use the repeat-tap guard.
     */
    private fun initListener() {
        this.requireView().findViewById<GoodsDetailActivityView>(R.id.view_goods_activity)
            ?.setOnCountDownEndListener(object :
                OnCountDownEndListener {
                override fun onCountDown() {
                    this@GoodsDetailScrollViewFragmentV2.requestGood()
                }

            })
        this.requireView().findViewById<TextView>(R.id.btn_all_comment)?.setOnAvoidMultipleClickListener {
            this.mHelper?.clickComment(this.activity, mGoods)
        }
        this.requireView().findViewById<ImageView>(R.id.img_vip_advertisement)?.setOnAvoidMultipleClickListener {
            // The pay page opens only when clickPermissionValidationV4 returns true, with the url
            // the helper supplied.
            if (clickPermissionValidationV4()) {
                SmartAnalysisPayActivity.start(this@GoodsDetailScrollViewFragmentV2.context,this@GoodsDetailScrollViewFragmentV2.memberConfigUrl)
            }
        }
    }

    /**
     * Read only once, when initGoodsView binds the detail view, so it must be set before
     * onViewCreated to take effect.
     */
    fun setOnOpenGoodsFormatListener(onOpenGoodsFormatListener: OnOpenGoodsFormatListener?) {
        this.mOnOpenGoodsFormatListener = onOpenGoodsFormatListener
    }


    /**
     * top is a pixel offset that is negative while pulling up. With a threshold of 225, top -100
     * is above -225 and shows the "keep pulling" text with an up arrow, while top -300 shows the
     * "release" text with a down arrow.
     */
    fun showPullUpView(top: Int) {
        if (top > -this.DISTANCE_THRESHOLD) {
            this.requireView().findViewById<TextView>(R.id.tv_shop_pull_up).text =
                "上拉查看图文详情"
            this.requireView().findViewById<ImageView>(R.id.iv_shop_pull)
                .setImageResource(R.drawable.common_arrow_up_light_grey)
        } else {
            this.requireView().findViewById<TextView>(R.id.tv_shop_pull_up).text =
                "释放查看图文详情"
            this.requireView().findViewById<ImageView>(R.id.iv_shop_pull)
                .setImageResource(R.drawable.common_arrow_down_light_grey)
        }
    }

    /**
     * Mirrors showPullUpView for downward pulls: below the threshold the prompt asks to keep
     * pulling, and at or past it, to release. Both methods write into tv_shop_pull_up.
     */
    fun showPullDownView(top: Int) {
        if (top < this.DISTANCE_THRESHOLD) {
            this.requireView().findViewById<TextView>(R.id.tv_shop_pull_up).text =
                "下拉返回顶部"
            this.requireView().findViewById<ImageView>(R.id.iv_shop_pull)
                .setImageResource(R.drawable.common_arrow_up_light_grey)
        } else {
            this.requireView().findViewById<TextView>(R.id.tv_shop_pull_up).text =
                "释放返回顶部"
            this.requireView().findViewById<ImageView>(R.id.iv_shop_pull)
                .setImageResource(R.drawable.common_arrow_down_light_grey)
        }
    }

    /**
     * Paired with hideGoodsDetail, which uses INVISIBLE so the layout keeps its space while
     * hidden.
     */
    fun showGoodsDetail() {
        this.requireView().findViewById<LinearLayout>(R.id.layout_goods_detail).visibility =
            View.VISIBLE
    }

    fun hideGoodsDetail() {
        this.requireView().findViewById<LinearLayout>(R.id.layout_goods_detail).visibility =
            View.INVISIBLE
    }

    /**
     * Passes both pull labels and the arrow to the helper, which updates them for the new page.
     */
    fun refreshIndicatorAfterPageChanged(currentPage: Int) {
        this.mHelper?.refreshIndicatorAfterPageChanged(
            currentPage,
            this.requireView().findViewById(R.id.tv_shop_pull_up),
            this.requireView().findViewById(R.id.tv_shop_pull_down),
            this.requireView().findViewById(R.id.iv_shop_pull)
        )
    }

    /**
     * Delegates to the helper with the current goods, which may be a reloaded copy.
     */
    fun shareGoods() {
        this.mHelper?.shareGoods(this.mGoods, this.requireActivity())
    }

    /**
     * 滑动scrollview到顶部
     */
    fun slideToScrollViewTop() {
        this.requireView().findViewById<GoodsDetailScrollView>(R.id.goods_detail_scrollview).goTop()
    }

    /**
     * 滑动scrollview到底部
     */
    fun slideToScrollViewBottom() {
        // Posted so the scroll runs after pending layout passes and reaches the real bottom;
        // Handler() binds to the calling thread's looper, so callers must be on the main thread.
        Handler().post {
            this.requireView().findViewById<GoodsDetailScrollView>(R.id.goods_detail_scrollview)
                .fullScroll(View.FOCUS_DOWN)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls onDestroy on the activity view, the view that reports countdown ends to this
        // fragment.
        this.requireView().findViewById<GoodsDetailActivityView>(R.id.view_goods_activity)
            ?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads the current goods by mGoods.id with both a request and a cache object, and is a
     * no-op while mGoods is null. The callback stores the response before checking it, so a null
     * response leaves later reloads doing nothing.
     */
    private fun requestGood() {
        if (this.mGoods != null) {
            if (this.mRequestManager == null) {
                this.mRequestManager = RequestManager(this.requireActivity())
            }
            this.mRequestManager?.request(GetGoodsDetailRequest.getParams(this.source),
                this.requireContext(), GetGoodsDetailRequest().setValue(this.mGoods!!.id),
                GetGoodsDetailCache().setValue(this.mGoods!!.id),
                object : IResponseCallback<Goods> {
                    override fun response(response: Goods?) {
                        this@GoodsDetailScrollViewFragmentV2.mGoods = response
                        if (this@GoodsDetailScrollViewFragmentV2.mGoods != null) {
                            this@GoodsDetailScrollViewFragmentV2.refreshImg()
                            this@GoodsDetailScrollViewFragmentV2.setBuyButtonStatus()
                            this@GoodsDetailScrollViewFragmentV2.mHelper?.initGoodsActivityInfoView(
                                this@GoodsDetailScrollViewFragmentV2.mGoods,
                                this@GoodsDetailScrollViewFragmentV2.requireView().findViewById(R.id.view_goods_activity)
                            )
                            this@GoodsDetailScrollViewFragmentV2.requireView().findViewById<GoodsDetailView>(R.id.view_goods_detail)
                                ?.refreshPriceData(this@GoodsDetailScrollViewFragmentV2.mGoods)
                        }
                    }
                }, true)
        }
    }

    /**
     * Requires a non-null mGoods; both callers check for null first.
     */
    private fun refreshImg() {
        this.showAdv = this.mGoods!!.is_card_showable
        this.showVipImg()
    }

    /**
     * not_sale disables the button and shows state_text, or a default restock label when that is
     * empty. on_sale enables it with the add-to-cart label, and any other state leaves the button
     * unchanged.
     */
    private fun setBuyButtonStatus() {
        mGoods?.apply {
            //若是不可售,则不可购买
            if (TextUtils.equals(this.state, Goods.goods_state.not_sale.name)) {
                setAddCartButtonStatus(
                    false,
                    if (TextUtils.isEmpty(this.state_text)) "补货中" else this.state_text
                )
            } //若是正常在售,则按正常流程
            else if (TextUtils.equals(this.state, Goods.goods_state.on_sale.name)) {
                setAddCartButtonStatus(true, "加入购物车")
            }
        }
    }

    /**
     * 设置添加购物车按钮的状态
     */
    private fun setAddCartButtonStatus(enable: Boolean, text: String?) {
        this.btn_cart_add?.isEnabled = enable
        this.btn_cart_add?.text = text
    }

    /**
     * EventBus delivers events to methods with this name on the main thread; every event triggers
     * a full reload.
     */
    fun onEventMainThread(evnt: GoodsDetailActivityRefreshEvent?) {
        requestGood()
    }

    companion object {
        /**
         * The values are stored only in fields, not in an arguments Bundle, so a fragment
         * recreated by the system starts with the field defaults.
         */
        @JvmStatic
        fun newInstance(
            goodsId: Int,
            goods: Goods?,
            source: String?,
            btn_cart_add: Button?,
            listener: GoodsDetailScrollListener?
        ): GoodsDetailScrollViewFragmentV2 {
            return GoodsDetailScrollViewFragmentV2().apply {
                this.mGoodsId = goodsId
                this.mGoods = goods
                this.source = source
                this.btn_cart_add = btn_cart_add
                this.mGoodsDetailScrollListener = listener
            }
        }
    }

}
