/*
 * Renders a general home card from an ICardInfo and routes its clicks. bindEvent feeds the card
 * and attaches the click handler, and renderView fills in the title, icon and right-hand text.
 * Rendering and clicks both branch first on recommend() and then on the type() string. So a
 * recommended card and an enabled card of the same type can look different and open different
 * screens.
 */
package com.veldatia.one.home.lego

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.http.JsonParams
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.util.CardIconUtils
import com.veldatia.one.datalayer.http.api.BingoApi
import com.veldatia.one.model.home.ICardInfo
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.app.tools.step.service.StepCounterService
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.period.MoonHelper
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.layout_home_card_child.view.*

class HomeCardChildLego(val parent: ViewGroup,private val card: ICardInfo) : Lego<ICardInfo>(R.layout.layout_home_card_child, parent) {

    // The argument must not be null, because initCard needs a card.
    override fun renderView(t: ICardInfo?) {
        initCard(t!!)
    }

    override fun bindEvent() {
        feed(card)
        view?.apply {
            rl_content.setOnAvoidMultipleClickListener {
                onClickTab(card)
            }
        }
    }

    private fun initCard(cardType: ICardInfo) {
        view?.apply {
            // The title always comes from the constructor's card, while the icon and right-hand
            // text are worked out from the cardType argument.
            tv_card_name.text = card.title()
            getCardIcon(cardType, iv_card_icon)
            setCardRightText(cardType, tv_card_action)
        }
    }

    private fun onClickTab(cardType: ICardInfo) {
        // For recommended cards, a null type, or any type other than measure_record, opens the
        // card's link through BooheeScheme. measure_record goes straight to the girth record
        // screen.
        if (cardType.recommend()) {
            if (cardType.type() == null) {
                BooheeScheme.handleUrl(context, cardType.link())
            } else {
                when (cardType.type()) {
                    /*
                    推荐的个人体征记录
                     */
                    "measure_record" -> {
                        MobclickAgent.onEvent(context, "click_home_girth")
                        SensorsUtils.viewBodyCircumference(context)
                        HomeCardRouter.toGirthRecordActivity()
                    }
                    else -> {
                        BooheeScheme.handleUrl(context, cardType.link())
                    }
                }
            }
            //trigger triggerRecommendProductClickEvent
            BingoApi.postCommonEvent(view?.context, "recommend_product_click", JsonParams().apply {
                put("category", cardType.title())
                put("from", "app")
            })
        } else {
            // Enabled cards respond only to the four record types listed. A null or unlisted type
            // makes the click do nothing.
            if (cardType.type() != null) {
                when (cardType.type()) {
                    /*
                    已经开通的个人体征记录
                     */
                    "sleep_record" -> {
                        MobclickAgent.onEvent(context, "click_home_sleep")
                        HomeCardRouter.toSleepRecordActivityV2()
                    }
                    "measure_record" -> {
                        MobclickAgent.onEvent(context, "click_home_girth")
                        SensorsUtils.viewBodyCircumference(context)
                        HomeCardRouter.toGirthRecordActivity()
                    }
                    "steps_record" -> {
                        MobclickAgent.onEvent(context, "click_home_step")
                        // Before it opens step records, this asks StepCounterService to save
                        // steps. API 26 and above use startForegroundService, and older versions
                        // use startService.
                        val serviceIntent = Intent(context,
                                StepCounterService::class.java)
                        serviceIntent.action = "com.veldatia.one.step:action_save_steps"
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context?.startForegroundService(serviceIntent)
                            } else {
                                context?.startService(serviceIntent)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        HomeCardRouter.toStepRecordActivity()
                    }
                    "periods_record" -> {
                        MobclickAgent.onEvent(context, "click_home_mc")
                        SensorsUtils.viewPeriod(context)
                        // MoonHelper.start needs a non-null context. Any exception is printed and
                        // reported through MobclickAgent.reportError, so the click does not crash.
                        try {
                            MoonHelper.start(context!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            MobclickAgent.reportError(context, e.toString())
                        }

                    }
                }
            }
        }
    }

    private fun getCardIcon(cardType: ICardInfo, imageView: ImageView) {
        // For recommended cards, measure_record and periods_record use bundled drawables, and
        // other types load imageUrl through ImageLoaderProxy. Enabled cards use the drawable that
        // CardIconUtils picks for their type.
        if (card.recommend()) {
            when (cardType.type()) {
                "measure_record" -> {
                    imageView.setImageResource(R.drawable.ic_home_circumference)
                }
                "periods_record" -> imageView.setImageResource(R.drawable.ic_home_menstruation)
                else -> ImageLoaderProxy.load(card.imageUrl(), imageView)
            }
        } else {
            imageView.setImageResource(CardIconUtils.getEnableCardIcon(cardType.type()))
        }
    }

    private fun setCardRightText(cardType: ICardInfo, rightTv: TextView) {
        // Only recommended cards whose type is neither measure_record nor periods_record show
        // their description. For example, a recommended card with a null type shows its
        // description, while every enabled card shows empty text.
        if (cardType.recommend()) {
            when (cardType.type()) {
                "measure_record" -> {
                    rightTv.text = ""
                }
                "periods_record" -> rightTv.text = ""
                else -> rightTv.text = cardType.description()
            }
        } else {
            rightTv.text = ""
        }
    }


}
