/*
 * Card that inflates its own layout, shows a title and a progress list, and sends taps to one of
 * two progress screens. setData stores the passed message both as the title text and as the
 * routing key. The click handler registered in init navigates, after logging a sensors event, only
 * when that key equals one of the two companion constants; any other text makes the tap do
 * nothing. setData must therefore run before a tap can navigate.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp
import com.belnofen.common_library.router.toPostpartumProgressActivity
import com.belnofen.common_library.router.toPregnantProgressListActivity
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import kotlinx.android.synthetic.main.layout_pregnant_list_card_view.view.*

class PregnantListCardView  @JvmOverloads constructor(context: Context, attrs: AttributeSet ? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // Set only by setData; while null, the click handler matches no branch.
    private var type: String ? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pregnant_list_card_view, this)
        initListener()
    }

    private fun initListener() {
        cl_pregnant_list.setOnAvoidMultipleClickListener {
            // Exact string comparison against the companion constants, so the title passed to
            // setData must match one of them character for character.
            when (type) {
                msg_pregnancy_start -> {
                    PregnancySensorsUtils.app_click_pregnant_todolist()
                    toPregnantProgressListActivity()
                }
                msg_postpartum -> {
                    PregnancySensorsUtils.app_click_breadfeeding_todolist()
                    toPostpartumProgressActivity()
                }
            }
        }
    }

    fun setData(rsp: PregnantListProgressRsp?, msg: String) {
        type = msg
        tv_title.text = msg
        val data = rsp?.data
        // A null response or null data leaves the progress view showing whatever it held before.
        if (data != null) {
            // An exception from filling the progress view is caught here, so the title set above
            // still stays on screen.
            try {
                pregnancy_progress_view.setData(data.list)
            } catch (e: Exception) {
            }
        }
    }

    // These constants serve both as title text and as the keys the click handler compares against.
    companion object {

        const val msg_pregnancy_start = "我的备孕清单"
        const val msg_postpartum = "产后恢复计划"

    }

}
