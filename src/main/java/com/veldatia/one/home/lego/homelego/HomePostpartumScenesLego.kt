/*
 * Renders one home-page postpartum scene card from the HomeScenesData kept in bean. bindEvent
 * looks the views up once, wires the click handlers and renders any data already stored, while
 * refresh stores new data and renders only once the views exist. The stored data decides whether
 * the card shows a titled button with its background image or a progress bar. Clicks open the
 * data's links through BooheeScheme.handleUrl, and sensors may log an event first.
 */
package com.veldatia.one.home.lego.homelego

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.HomeScenesData
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView

/**
 * @Package: com.veldatia.one.home.lego.homelego
 */
class HomePostpartumScenesLego(
        parent: ViewGroup,
        var bean: HomeScenesData? = null
) : Lego<ToolsBean>(R.layout.card_postpartum_scenes, parent) {

    /**
     * Stays null until bindEvent runs, and refresh uses that null as its sign that the views are
     * not bound yet.
     */
    private var progress: ProgressBar? = null

    private var buttonTv: TextView? = null

    private var titleTv: MontserratSemiBoldTextView? = null

    private var textTv: TextView? = null

    private var secondTextTv: TextView? = null

    private var backgroundIv: ImageView? = null

    /**
     * Fields are assigned before the closing refresh call because refresh returns early while
     * progress is still null; if view is null, nothing is bound.
     */
    override fun bindEvent() {
        view?.run {
            progress = findViewById(R.id.pregnancy_progress)
            buttonTv = findViewById(R.id.tv_button)
            titleTv = findViewById(com.veldatia.boohee_shop.R.id.tv_title)
            textTv = findViewById(R.id.tv_text)
            secondTextTv = findViewById(R.id.tv_second_text)
            backgroundIv = findViewById(R.id.iv_pregnant_bg)
            buttonTv?.setOnAvoidMultipleClickListener {
                // bean is read at tap time, so a later refresh changes the target; a null context,
                // bean, data or button_url makes the tap do nothing.
                this@HomePostpartumScenesLego.context?.let { context ->
                    bean?.run {
                        data?.run {
                            button_url?.run {
                                sensors(this)
                                BooheeScheme.handleUrl(context, this)
                            }
                        }
                    }
                }
            }

            // With no receiver, this listener goes on the card's root view and opens data.url
            // instead of button_url.
            setOnAvoidMultipleClickListener {
                this@HomePostpartumScenesLego.context?.let { context ->
                    bean?.run {
                        data?.run {
                            url?.run {
                                sensors(this)
                                BooheeScheme.handleUrl(context, this)
                            }
                        }
                    }
                }
            }
            bean?.run { refresh(this) }
        }
    }

    private fun sensors(url: String) {
        if (url.contains("postpartum_evaluation")) {
            SensorsApi.app_view_pregnant_guide("首页", "产后")
        }
    }


    /**
     * Input with null inner data is ignored and the old bean is kept; called before bindEvent, it
     * only stores bean, which bindEvent later renders.
     */
    fun refresh(data: HomeScenesData?) {
        if (data == null || data.data == null) {
            return
        }
        bean = data
        if (progress == null) return
        initView()
    }

    fun initView() {
        checkButtonAndProgressStatus()
        checkTextStatus()
    }


    private fun checkTextStatus() {
        bean?.data?.run {
            secondTextTv?.setNoEmptyTextV2(second_text)
            titleTv?.setNoEmptyTextV2(title)
            textTv?.setNoEmptyTextV2(text)
        }
    }

    /**
     * Inside run, the bare progress is the data's Float value, since setProgress takes Float?,
     * while the qualified one is the ProgressBar. With no button_url, the bar shows only for a
     * non-null value; otherwise the bar is hidden and the button appears only with a non-empty
     * button_title.
     */
    private fun checkButtonAndProgressStatus() {
        bean?.data?.run {
            if (TextUtils.isEmpty(button_url)) {
                backgroundIv?.visibility = View.GONE
                buttonTv?.visibility = View.GONE
                if (progress == null) {
                    this@HomePostpartumScenesLego.progress?.visibility = View.GONE
                } else {
                    this@HomePostpartumScenesLego.progress?.visibility = View.VISIBLE
                    setProgress(progress)
                }
            } else {
                if (TextUtils.isEmpty(button_title)) {
                    buttonTv?.visibility = View.GONE
                    backgroundIv?.visibility = View.GONE
                } else {
                    buttonTv?.text = button_title
                    buttonTv?.visibility = View.VISIBLE
                    backgroundIv?.visibility = View.VISIBLE

                }
                this@HomePostpartumScenesLego.progress?.visibility = View.GONE
            }
        }
    }

    /**
     * Scales by 100 and truncates, so 0.456 gives 45; a null value leaves the bar unchanged, and
     * from API 24 the change is animated.
     */
    private fun setProgress(pro: Float?) {
        pro?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progress?.setProgress((this * 100).toInt(), true)
            } else {
                progress?.setProgress((this * 100).toInt())
            }
        }
    }
}
