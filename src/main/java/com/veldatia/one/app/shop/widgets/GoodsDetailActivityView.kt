/*
 * Shows a goods promotion banner: initData reads the goods' sale_info, fills the price labels and
 * picks a layout by sale type, and flash sales may start a countdown. The countdown is an Rx
 * ticker held in mDisposable that fires once a second on the main thread. setCountDown splits the
 * remaining seconds into day, hour, minute and second fields. When the count reaches zero it hides
 * this whole view, stops the ticker and calls the registered listener. The owner should call
 * onDestroy so a running ticker is stopped.
 */
package com.veldatia.one.app.shop.widgets

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.Goods
import com.belnofen.common_library.model.shop.Promotion
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.layout_goods_detail_activity_view.view.*
import java.util.concurrent.TimeUnit

class GoodsDetailActivityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The one ticker subscription. showCountDownView disposes the old one before it starts a new
     * one, so calling initData again never leaves two timers running.
     */
    private var mDisposable: Disposable? = null
    private var mOnCountDownEndListener: OnCountDownEndListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_goods_detail_activity_view, this, true)
    }

    fun initData(mGoods: Goods?) {
        mGoods?.let { goods ->
            goods.sale_info?.let {
                // An empty title_img hides the name label. Otherwise title_img is shown as text in
                // the asset font.
                if (TextUtils.isEmpty(it.title_img)) {
                    tv_activity_name.visibility = View.GONE

                } else {
                    tv_activity_name.visibility = View.VISIBLE
                    val typeFace = Typeface.createFromAsset(context.assets, "fonts/goods_acitivty_typeface.ttf")
                    tv_activity_name.typeface = typeFace
                    tv_activity_name.text = it.title_img
                }
                tv_goods_activity_price.setNoEmptyText(goods.base_price)
                tv_goods_activity_underline_price.setNoEmptyText(goods.market_price)
                // Replaces the paint flags, so the market price is drawn struck through and
                // anti-aliased.
                tv_goods_activity_underline_price.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                // Resets the banner before the branches run: the countdown box stays hidden unless
                // a positive countdown shows it, and the background goes back to the default
                // drawable, which is also the placeholder for presentation_img.
                cl_activity_time.visibility = View.GONE
                img_goods_activity_bg.setImageResource(R.drawable.img_goods_activity_bg)
                // Any other sale_type keeps only the prices and the default background.
                when (it.sale_type) {
                    "newbie_sale", "member_sale" -> {
                        tv_goods_count.setNoEmptyText("限购${it.buyable_quantity}件")
                        ImageLoaderProxy.load(it.presentation_img, R.drawable.img_goods_activity_bg,
                                img_goods_activity_bg)
                    }
                    "flash_sale" -> {
                        // If flash_sale is null, the elvis branch below just loads the
                        // presentation image.
                        goods.flash_sale?.let { flashSale ->

                            when (flashSale.show_case) {
                                "none" -> {
                                    ImageLoaderProxy.load(it.presentation_img, R.drawable.img_goods_activity_bg,
                                            img_goods_activity_bg)
                                }
                                "countdown" -> {
                                    // This branch loads no presentation image, so the default
                                    // background stays.
                                    showCountDownView(flashSale)
                                }
                                "remaining" -> {
                                    tv_goods_count.setNoEmptyText("仅剩${it.buyable_quantity}件")
                                    tv_goods_count.visibility = View.VISIBLE
                                    ImageLoaderProxy.load(it.presentation_img, R.drawable.img_goods_activity_bg,
                                            img_goods_activity_bg)
                                }
                                "all" -> {
                                    tv_goods_count.visibility = View.VISIBLE
                                    tv_goods_count.setNoEmptyText("仅剩${it.buyable_quantity}件")
                                    showCountDownView(flashSale)
                                }
                            }
                        } ?: ImageLoaderProxy.load(it.presentation_img, R.drawable.img_goods_activity_bg,
                                img_goods_activity_bg)
                    }
                }
            }
        }
    }

    /**
     * The state sets the target time: preview counts to starts_at and active counts to expires_at.
     * Any other state only sets the title and starts no timer.
     */
    private fun showCountDownView(flashSale: Promotion) {
        var endTime: String? = null
        when (flashSale.state) {
            Promotion.STATE_TYPE.preview.name -> {
                tv_count_down_title.text = "距离开始"
                endTime = flashSale.starts_at
            }
            Promotion.STATE_TYPE.active.name -> {
                tv_count_down_title.text = "距离结束"
                endTime = flashSale.expires_at
            }
            else -> {
                tv_count_down_title.text = "活动过期"
            }
        }
        // Stops any earlier ticker first, even when no new one will start.
        mDisposable?.dispose()
        endTime?.let { endTimeNoNull ->
            val seconds = DateFormatUtils.getDifference(flashSale.current_timestamp, endTimeNoNull) / 1000
            // With zero or negative seconds, the box stays hidden and the end listener is not
            // called.
            if (seconds > 0) {
                cl_activity_time.visibility = View.VISIBLE
                // interval emits 0, 1, 2… one second apart, with the first value after one second.
                // With seconds = 90, the first display shows 90, and tick 90 reaches 0 and ends
                // the countdown. The ticks are observed on the main thread because they update
                // views.
                mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            setCountDown(seconds - it)
                        }, HttpErrorConsumer())
            }
        }
    }

    private fun setCountDown(time: Long) {

        // Example: 90061 gives 1 day (86400), leaving 3661; 1 hour, leaving 61; 1 minute and 1
        // second, shown as 01/01/01/01.
        if (time > 0) {
            var countDownTime = time
            val day = countDownTime / 86400
            countDownTime -= day * 86400
            val hour = countDownTime / 3600
            countDownTime -= hour * 3600
            val minute = countDownTime / 60
            countDownTime -= minute * 60
            val seconds = countDownTime

            tv_remain_day.text = covertToTwoBitString(day)
            tv_remain_hour.text = covertToTwoBitString(hour)
            tv_remain_minutes.text = covertToTwoBitString(minute)
            tv_remain_seconds.text = covertToTwoBitString(seconds)
        } else {
            // Hides this entire view, not only the countdown box.
            visibility = View.GONE
            if (null != mDisposable) {
                if (!mDisposable!!.isDisposed) {
                    mDisposable!!.dispose()
                }
            }
            if (mOnCountDownEndListener != null) {
                mOnCountDownEndListener!!.onCountDown()
            }
        }
    }

    fun setOnCountDownEndListener(onCountDownEndListener: OnCountDownEndListener?) {
        mOnCountDownEndListener = onCountDownEndListener
    }

    /**
     * Pads single digits with a leading zero. Values of 100 or more keep all their digits.
     */
    private fun covertToTwoBitString(time: Long): String {
        return if (time >= 10) "$time" else "0$time"
    }

    /**
     * Disposes the ticker if it is still live. Without this call the interval keeps firing and
     * keeps a reference to this view.
     */
    fun onDestroy() {
        if (null != mDisposable) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }
}
