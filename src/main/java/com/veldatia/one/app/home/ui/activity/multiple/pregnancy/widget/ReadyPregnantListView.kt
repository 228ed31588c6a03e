package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp
import com.veldatia.one.R

/**
 * Head of a pregnancy checklist: how many items of all the categories are done, with a tip
 * button that asks the screen for its help dialog.
 */
class ReadyPregnantListView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: OnClickReadyPregnantListViewListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_ready_pregnant_list, this)
        findViewById<TextView>(R.id.tv_ready_pregnant_tip).setOnClickListener {
            listener?.onClickShowTipDialog()
        }
    }

    fun setListener(listener: OnClickReadyPregnantListViewListener) {
        this.listener = listener
    }

    /**
     * Sums the done (have) and total (want) items over the categories.
     */
    fun setData(rsp: PregnantListProgressRsp?) {
        val list = rsp?.data?.list ?: emptyList()
        val have = list.sumBy { it.have }
        val want = list.sumBy { it.want }
        findViewById<TextView>(R.id.tv_ready_pregnant_count).text = "已完成 $have/$want"
        val progressBar = findViewById<ProgressBar>(R.id.pb_ready_pregnant)
        progressBar.max = if (want > 0) want else 1
        progressBar.progress = have
    }
}
