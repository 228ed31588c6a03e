/*
 * Shows the answer options for one question and allows a single pick. Each row shows its title,
 * shows the answer tip when the option is selected, and shows a correct or error icon when it is
 * revealed. The isSelect, isShow and isClick flags on the items hold all selection state. The
 * click handler rewrites those flags across the whole list, redraws it, and passes the chosen id
 * and title to the listener.
 */
package com.belnofen.baby_library.adapter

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
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.pregnancy.PregnancyOptionItem
import com.belnofen.common_library.utils.ListUtil

/**
 * 答案选项
 */
class BabyAnswerItemAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Holds the same item objects passed to setData, so flag changes made on click also appear in
     * the caller's objects.
     */
    private val mList: MutableList<PregnancyOptionItem> = mutableListOf()
    private var mListener: PregnancyAnswerItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.item_baby_answer, parent, false
            )
        )
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val item = mList[position]
        item?.let {
            val img = holder?.getView(R.id.img_answer) as ImageView?
            holder?.let {
                (it.getView(R.id.tv_option) as TextView?)?.text = item.title
            }

            holder?.let {
                val tvAnswer = it.getView(R.id.tv_answer) as TextView?
                if (item.isSelect) {
                    tvAnswer?.visibility = View.VISIBLE
                    tvAnswer?.text = item.answer_tip
                } else {
                    tvAnswer?.visibility = View.GONE
                }
            }

            if (item.isShow) {
                img?.visibility = View.VISIBLE
                showImg(item, img)
            } else {
                img?.visibility = View.GONE
            }
            /**
             * 在选择答案后，禁止其他选项被点击
             */
            holder?.let {
                (it.getView(R.id.cl_answer) as ConstraintLayout?)?.setOnAvoidMultipleClickListener {
                    // Only items whose isClick is already true in the data respond. Clearing
                    // isClick on every item locks the question after the first pick.
                    if (item.isClick) {
                        // Example with options A, B (isTrue) and C, tapping A: every item gets
                        // isShow = isTrue, so B reveals its correct icon. A is then marked
                        // selected and shown, which gives A its error icon and answer tip, while C
                        // stays hidden.
                        for (data in mList) {
                            data.isShow = data.isTrue
                            data.isSelect = false
                            data.isClick = false
                        }
                        item.isSelect = true
                        item.isShow = true
                        notifyDataSetChanged()
                        // No callback is made if no listener has been set.
                        mListener?.onItemClick(item.id, item.title)
                    }
                }
            }
        }
    }

    /**
     * 显示正确错误图片
     */
    private fun showImg(item: PregnancyOptionItem, img: ImageView?) {
        val b = item.isTrue
        if (b) {
            ImageLoaderProxy.load(img?.context, R.drawable.ic_answer_correct, img)
        } else {
            ImageLoaderProxy.load(img?.context, R.drawable.ic_answer_error, img)
        }
    }


    fun setData(answers: MutableList<PregnancyOptionItem>?) {
        mList.clear()
        // A null or empty list leaves the adapter empty but still redraws it.
        if (!ListUtil.isEmpty(answers)) {
            mList.addAll(answers!!)
        }
        notifyDataSetChanged()
    }

    fun setClickListener(listener: PregnancyAnswerItemClickListener) {
        mListener = listener
    }

}
