/*
 * Shows one circular progress item per entry, with a ring colour chosen from its code, a count
 * still to go, and an optional name and description. setData replaces the list and redraws.
 * Tapping an item posts a PregnancyFragmentPositionEvent carrying that row's position on the
 * default EventBus, so the subscriber to that event, not this adapter, acts on the tap.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.helper.PregnancyListConst
import com.belnofen.common_library.model.pregnancy.PregnancyFragmentPositionEvent
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp.DataBean
import com.belnofen.common_library.widgets.ProgressCircleView
import de.greenrobot.event.EventBus
import java.math.BigDecimal

class ReadyPregnancyProgressAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList: MutableList<DataBean.ListBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_ready_prgnancy_progress, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val listBean: DataBean.ListBean = mList[position]
        val progressView = holder?.getView<ProgressCircleView>(R.id.progress_pregnancy)
        // PregnancyListConst.getCodeColor maps the entry's code to the ring colour.
        val colorCode = PregnancyListConst.getCodeColor(listBean.code)
        progressView?.setProgressColor(colorCode)

        // Progress is have divided by want, rounded half-up to two decimals: have 3 and want 8
        // give 0.375, shown as 0.38. The want > 0 check keeps the division away from zero.
        if (listBean.want > 0) {
            progressView?.setProgress(BigDecimal(listBean.have.toDouble() / listBean.want).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat())
        }
        // The label shows the remaining count, want minus have, so want 8 and have 3 shows 5.
        holder?.getView<TextView>(R.id.tv_progress_num)?.text = (listBean.want - listBean.have).toString()

        setTextShow(listBean.name, holder?.getView(R.id.tv_progress_title))
        setTextShow(listBean.desc, holder?.getView(R.id.tv_progress_desc))

        holder?.getView<ConstraintLayout>(R.id.cl_progress)?.let {
            it.setOnAvoidMultipleClickListener {
                EventBus.getDefault().post(PregnancyFragmentPositionEvent(position))
            }
        }
    }

    /**
     * Empty text hides the view; the else branch makes it visible again for recycled rows.
     */
    private fun setTextShow(msg: String, view: TextView?) {
        if (TextUtils.isEmpty(msg)) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
            view?.text = msg
        }
    }

    fun setData(list: MutableList<DataBean.ListBean>?) {
        mList.clear()
        list?.let {
            mList.addAll(it)
        }
        notifyDataSetChanged()
    }
}
