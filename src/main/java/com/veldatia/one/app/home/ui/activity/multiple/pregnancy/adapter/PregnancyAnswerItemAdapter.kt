/*
 * Shows the options of a quiz-style question and reveals the results once one option is picked.
 * Each option's isSelect controls its tip text, isShow controls its correct or error icon, and
 * isClick decides whether a tap is accepted. An accepted tap updates every item in mList and
 * redraws. It then reports the choice through the PregnancyAnswerItemClickListener set by
 * setClickListener.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyOptionItem
import com.belnofen.common_library.utils.ListUtil

class PregnancyAnswerItemAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * This list is public and is mutated in place by the click handler. setData replaces its
     * contents.
     */
    val mList = mutableListOf<PregnancyOptionItem>()
    var mListener: PregnancyAnswerItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_pregnancy_answer, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val item = mList[position]
        holder?.getView<TextView>(R.id.tv_option)
                ?.setText(item.title)

        val tvAnswer = holder?.getView<TextView>(R.id.tv_answer)
        val imgAnswer = holder?.getView<ImageView>(R.id.img_answer)

        if (item.isSelect) {
            tvAnswer?.visibility = View.VISIBLE
            tvAnswer?.setText(item.answer_tip)
        } else {
            tvAnswer?.visibility = View.GONE
        }

        if (item.isShow) {
            imgAnswer?.visibility = View.VISIBLE
            item.showImg(imgAnswer)
        } else {
            imgAnswer?.visibility = View.GONE
        }


        // A tap is ignored unless the tapped option's isClick is true. After one accepted tap
        // every isClick is false, so the question accepts only one answer.
        holder?.getView<ConstraintLayout>(R.id.cl_answer)?.setOnAvoidMultipleClickListener(listener = {
            if (item.isClick) {
                // The loop variable shadows the tapped item, so after the loop item again means
                // the tapped option. Every option ends up shown only if isTrue, which reveals the
                // correct answer.
                for (item in mList) {
                    item.isShow = item.isTrue
                    item.isSelect = false
                    item.isClick = false
                }
                // Example: with options A (true), B and C, tapping B leaves icons on A and B, and
                // only B's tip is visible.
                item.isSelect = true
                item.isShow = true

                notifyDataSetChanged()

                // Called after the redraw with the tapped item's id and title.
                mListener?.onItemClick(item.id, item.title)
            }
        })
    }

    /**
     * isTrue picks the correct icon; otherwise the error icon is loaded.
     */
    private fun PregnancyOptionItem.showImg(img: ImageView?) {
        if (isTrue) {
            ImageLoaderProxy.load(img?.context, R.drawable.ic_answer_correct, img)
        } else {
            ImageLoaderProxy.load(img?.context, R.drawable.ic_answer_error, img)
        }
    }

    fun setData(answers: List<PregnancyOptionItem>?) {
        mList.clear()
        // Null or empty input leaves the list empty before the redraw.
        if (!ListUtil.isEmpty(answers)) {
            mList.addAll(answers!!)
        }
        notifyDataSetChanged()
    }

    fun setClickListener(listener: PregnancyAnswerItemClickListener) {
        mListener = listener
    }
}
