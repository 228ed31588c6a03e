/*
 * Shows a bottom-sheet dialog for a live-shop lottery ticket: it fills in the price, name, image
 * and count from the lottery given to newInstance, counts down to the draw, and then asks the
 * LiveViewModel for winners. The view model is scoped to the host activity, so share counts and
 * winner lists come from the same instance the live screen uses. initView draws the lottery and
 * the current share count once, and observeData keeps the share button text and the winner state
 * current. Tapping share dismisses the dialog, then opens a message or share dialog by
 * lottery_type unless the countdown has ended.
 */
package com.veldatia.one.app.live.ui.dialog

import android.arch.lifecycle.ViewModelProviders
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.format
import com.veldatia.core.util.extensionfunc.get
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.core.util.extensionfunc.setGone
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.live.entity.LotteryEntity
import com.veldatia.one.app.live.vm.LiveViewModel
import com.veldatia.one.databinding.DialogLiveShopRaffleTicketBinding
import com.belnofen.common_library.base.BaseVMDialog
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.coroutine.launchDelay
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.ViewUtils
import kotlin.math.roundToInt

/**
 * 直播购物车 - 抽奖券弹窗
 */
class RaffleTicketDialog : BaseVMDialog<DialogLiveShopRaffleTicketBinding>(R.layout.dialog_live_shop_raffle_ticket) {

    /**
     * Assigned by newInstance; when null, handleLottery draws nothing and no countdown starts.
     */
    private var lottery: LotteryEntity? = null
    /**
     * Created on the first share tap of type other than 1, then reused for later taps on this
     * dialog instance.
     */
    private var shopShareDialog: ShopShareDialog? = null
    private lateinit var listener: () -> Unit
    /**
     * Set by endCountDown; once true, tapping tvShare only dismisses.
     */
    private var isCountDownEnd: Boolean = false

    /**
     * Obtained from the activity rather than this dialog, so it is shared with other screens of
     * the same activity.
     */
    private val mVm by lazy {
        ViewModelProviders.of(activity).get(LiveViewModel::class.java)
    }

    override fun observeData() {
        // The user counts as a winner if any name in data.data equals their user_name; e.g. names
        // ["a","b"] and user "b" give the winner text and show tvWinning.
        mVm.winnersData.observe(this) { data ->
            data?.let {
                var isWinning = false
                for (item in data.data) {
                    if (item == UserRepository.getUser().user_name) {
                        isWinning = true
                    }
                }
                binding.tvShare.text = if (isWinning) R.string.shop_lottery_winner.get() else R.string.shop_lottery_loser.get()
                binding.tvWinning.visibility = if (isWinning) View.VISIBLE else View.GONE
            }
        }

        // Share counts only affect type 0 lotteries; a null value is treated as 0, which hides the
        // count.
        mVm.shareData.observe(this) {
            if (lottery?.lottery_type == 0) {
                handleShareNum(it ?: 0)
            }
        }
    }

    /**
     * Hides the count for zero or negative values or type 1; otherwise it refreshes the button
     * text and shows the count converted by number2Chinese.
     */
    private fun handleShareNum(shareCounts: Int) {
        if (shareCounts <= 0 || lottery?.lottery_type == 1) {
            binding.tvShareNum.setGone()
        } else {
            handleShareContent()
            binding.tvShareNum.setVisible()
            binding.tvShareNum.text = R.string.shop_share_number.format(NumberUtils.number2Chinese(shareCounts))
        }
    }

    override fun initView() {
        // Reset so a reused instance starts with sharing enabled.
        isCountDownEnd = false
        binding.tvMarketGoodPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        binding.ivClose.setOnClickListener(this)
        binding.tvShare.setOnClickListener(this)
        binding.tvWinning.setOnClickListener(this)
        activity?.let {
            val layoutParams = binding.layoutTop.layoutParams
            // Top area height is 1.024 × screen width, e.g. 1080 px → 1105.92 → 1106 px; the image
            // below is square at 0.213 × width, e.g. 1080 → 230 px.
            layoutParams.height = (ViewUtils.getScreenWidth(it) * 1.024f).roundToInt()
            binding.layoutTop.layoutParams = layoutParams

            val layoutParamsGoodImage = binding.ivGoodImage.layoutParams
            layoutParamsGoodImage.height = (ViewUtils.getScreenWidth(it) * 0.213f).roundToInt()
            layoutParamsGoodImage.width = (ViewUtils.getScreenWidth(it) * 0.213f).roundToInt()
            binding.ivGoodImage.layoutParams = layoutParamsGoodImage
        }
        handleLottery()
        // Draws the current share count right away from the view model's latest value, with null
        // read as 0.
        handleShareNum(mVm?.shareData?.value ?: 0)
    }

    override fun setGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    private fun handleLottery() {
        lottery?.let { lottery ->
            handleShareContent()
            // Market price gets a fullwidth currency sign and is struck through by initView.
            binding.tvMarketGoodPrice.text = "\uffe5${lottery.coupoun_value}"
            binding.tvGoodPrice.text = "${lottery.current_value}"
            binding.tvGoodName.text = lottery.coupoun_name

            // Without an image, the default coupon drawable is shown with discount_limit over it,
            // at 12sp if the text has a decimal point (e.g. "9.5") and 19sp otherwise (e.g. "10").
            if (lottery.image.isNullOrEmpty()) {
                binding.ivGoodImage.setImageResource(R.drawable.shop_lottery_coupon)
                binding.tvGoodImagePrice.text = "${lottery.discount_limit}"
                if ("${lottery.discount_limit}".contains(".")) {
                    binding.tvGoodImagePrice.textSize = 12f
                } else {
                    binding.tvGoodImagePrice.textSize = 19f
                }
                binding.tvGoodImagePrice.setVisible()
            } else {
                binding.tvGoodImagePrice.setGone()
                ImageLoaderProxy.loadRounded(lottery.image, ViewUtils.dip2px(4f), R.drawable.img_store_placeholder, binding.ivGoodImage)
            }
            // A null number is shown as 0.
            binding.tvGoodNum.text = R.string.shop_lottery_num.format(lottery.number ?: 0)


            // The countdown targets open_at plus 2 seconds; each tick updates the clock and
            // finishing calls endCountDown. Without open_at, this dialog never requests winners.
            lottery.open_at?.let {
                val startTime = DateFormatUtils.date2string(DateFormatUtils.addSecond(it, 2))
                BHTimingUtils.observe(this, startTime, true, null, { hours: String, minutes: String, sencod: String ->
                    handleTime(hours, minutes, sencod)
                }) {
                    endCountDown()
                }
            }
        }
    }

    private fun handleShareContent() {
        val type = lottery?.lottery_type
        // For type 0, the "no share" text appears only when the count is exactly 0; a null count
        // gets the share text. Any other type, including null, gets the comment text.
        if (type == 0) {
            val shareNumber = mVm?.shareData?.value
            if (shareNumber == 0) {
                binding.tvShare.text = R.string.shop_raffle_ticket_no_share.get()
            } else {
                binding.tvShare.text = R.string.shop_raffle_ticket_share.get()
            }
        } else {
            binding.tvShare.text = R.string.shop_raffle_ticket_comment.get()
        }
    }

    private fun endCountDown() {
        isCountDownEnd = true
        // Winners are requested 200 ms after the countdown ends; the result arrives through the
        // winnersData observer.
        launchDelay(200) {
            mVm.winners()
        }
    }

    private fun handleTime(hours: String, minutes: String, sencod: String) {
        binding.tvHour.text = hours
        binding.tvMinute.text = minutes
        binding.tvSecond.text = sencod
    }

    override fun onClick(v: View?) {
        // Clicks failing isValid are dropped before the base class handles them.
        if (!v.isValid()) {
            return
        }
        super.onClick(v)
        when (v?.id) {
            R.id.ivClose -> {
                dismiss()
            }
            R.id.tvShare -> {
                // The dialog closes on every share tap; after the countdown only that happens.
                // Type 1 opens SendMsgDialogFragment, and any other type opens ShopShareDialog if
                // an activity is attached.
                dismiss()
                if (isCountDownEnd) {
                    return
                }
                if (lottery?.lottery_type != null && lottery?.lottery_type == 1) {
                    SendMsgDialogFragment.newInstance {}.show()
                } else {
                    if (shopShareDialog == null) {
                        shopShareDialog = ShopShareDialog.newInstance {}
                    }
                    activity?.let {
                        shopShareDialog?.show(it)
                    }
                }
            }
            R.id.tvWinning -> {
                // Shown only to winners; opens the coupon screen.
                AccountRouter.toCouponActivity()
            }
        }
    }

    override fun setWindowAnimation(): Int {
        return R.style.DialogBottomInOut
    }

    companion object {

        @JvmStatic
        fun newInstance(lottery: LotteryEntity?, listener: () -> Unit): RaffleTicketDialog {
            return RaffleTicketDialog().apply {
                this.lottery = lottery
                this.listener = listener
            }
        }
    }
}
