/*
 * Shows a bottom-sheet dialog listing the live-stream shop cart: a horizontal row of coupons above
 * a vertical list of goods, both fed from the activity-scoped LiveViewModel. initView sets up the
 * two MultiTypeAdapters over their own Items lists, draws whatever cart value the view model
 * already holds, then asks for a fresh cart after a short delay. observeData redraws the lists
 * whenever the cart data changes and, after each coupon-claim response, shows a toast and fetches
 * the cart again. Claiming a coupon and opening a product both go through the view model, and
 * opening a product also closes the dialog.
 */
package com.veldatia.one.app.live.ui.dialog

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.app.live.entity.LiveShopCartCoupon
import com.veldatia.one.app.live.entity.LiveShopCartEntity
import com.veldatia.one.app.live.entity.LiveShopCartGood
import com.veldatia.one.app.live.ui.adapter.LiveShopCartProductAdapter
import com.veldatia.one.app.live.ui.adapter.LiveShopCartProductCouponAdapter
import com.veldatia.one.app.live.vm.LiveViewModel
import com.veldatia.one.databinding.DialogLiveShopChatBinding
import com.belnofen.common_library.base.BaseVMDialog
import com.belnofen.common_library.coroutine.launchDelay
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@SuppressLint("NotifyDataSetChanged")
class LiveShopCartDialogFragment :
    BaseVMDialog<DialogLiveShopChatBinding>(R.layout.dialog_live_shop_chat) {
    /**
     * Each adapter keeps a reference to its Items list, so handleShaopCartData refills these same
     * lists in place and does not replace them.
     */
    private var productItems: Items = Items()
    private var productCouponItems: Items = Items()
    private var productAdapter: MultiTypeAdapter = MultiTypeAdapter()
    private var productCouponAdapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Scoped to the host activity, so the dialog shares cart and coupon data with the activity's
     * other users of LiveViewModel; the first access needs the dialog to be attached.
     */
    private val mVm: LiveViewModel by lazy {
        ViewModelProviders.of(activity!!)[LiveViewModel::class.java]
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWindowAnimation(): Int {
        return R.style.DialogBottomInOut
    }

    override fun initView() {
        // Max and min are the same value, so the product area stays at 52% of screen height
        // whatever the item count, e.g. a 2000px screen gives 1040px.
        binding.layoutProduct.maxHeight = (ViewUtils.getScreenHeight(context) * 0.52).toInt()
        binding.layoutProduct.minHeight = (ViewUtils.getScreenHeight(context) * 0.52).toInt()

        productCouponAdapter.register(LiveShopCartCoupon::class.java,
            LiveShopCartProductCouponAdapter {
                // Tapping a coupon only asks the view model to claim it; the outcome arrives later
                // through receiveCouponData in observeData.
                mVm.receiveCoupon(it.id)
            })
        productCouponAdapter.items = productCouponItems
        binding.rvCoupons.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvCoupons.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, itemPosition: Int, parent: RecyclerView?) {
                // First coupon gets a 17dp left inset, the last gets 8dp left and 17dp right, and
                // others get 8dp left; with a single coupon only the first branch matches, so it
                // has no right inset.
                when (itemPosition) {
                    0 -> {
                        outRect?.left = ViewUtils.dip2px(17f)
                    }
                    productCouponItems.size - 1 -> {
                        outRect?.left = ViewUtils.dip2px(8f)
                        outRect?.right = ViewUtils.dip2px(17f)
                    }
                    else -> {
                        outRect?.left = ViewUtils.dip2px(8f)
                    }
                }
            }
        })
        binding.rvCoupons.adapter = productCouponAdapter

        productAdapter.register(LiveShopCartGood::class.java,
            LiveShopCartProductAdapter {
                // The tapped good's id and redirect_h5 are passed on for navigation, and the
                // dialog closes right after.
                mVm.openGoodsDetailActivity(context, it.id, it.redirect_h5)
                dismiss()
            })
        productAdapter.items = productItems
        binding.rvProducts.layoutManager = LinearLayoutManager(context)
        binding.rvProducts.adapter = productAdapter
        // Draws any cart already cached in the view model straight away, so the lists are not
        // empty while the delayed refresh is in flight.
        handleShaopCartData(mVm.liveShopCartData.value)
        launchDelay(300) {
            mVm.getShopCart()
        }
    }

    fun reLoad() {
        mVm.getShopCart()
    }

    /**
     * Does nothing when the entity or its data is null, which leaves the lists unchanged;
     * otherwise it replaces both lists and hides the coupon header when there are no coupons.
     */
    private fun handleShaopCartData(it: LiveShopCartEntity?) {
        it?.let {
            it.data?.let { goods ->
                with(productItems) {
                    clear()
                    addAll(goods.goods)
                }
                with(productCouponItems) {
                    clear()
                    addAll(goods.coupons)
                }
                binding.layoutTop.visibility =
                    if (productCouponItems.size != 0) View.VISIBLE else View.GONE
                productAdapter.notifyDataSetChanged()
                productCouponAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: () -> Unit): LiveShopCartDialogFragment =
            LiveShopCartDialogFragment().apply {
                this.listener = listener
            }
    }

    private lateinit var listener: () -> Unit

    override fun observeData() {
        mVm.liveShopCartData.observe(this) {
            handleShaopCartData(it)
        }

        mVm.receiveCouponData.observe(this) { rsp ->
            when {
                rsp != null && rsp.success == 0 -> {
                    when (rsp.data?.code) {
                        1000 -> {
                            BHToastUtil.show("系统错误, 领取失败了")
                        }
                        1001 -> {
                            BHToastUtil.show("本期的优惠券已被领完，下次早点来哦")
                        }
                        else -> BHToastUtil.show(rsp.message)
                    }
                }
                rsp != null && rsp.success == 1 -> {
                    BHToastUtil.show(rsp.message)
                }
            }
            // Runs after every response, success or not, so the coupon row shows the current claim
            // state.
            reLoad()
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Returns early when isValid reports the view as not valid, so the base handling and close
        // are skipped.
        if (!v.isValid()) return
        super.onClick(v)
        when (v?.id) {
            com.veldatia.boohee_shop.R.id.iv_close -> {
                dismiss()
            }
        }
    }

}
