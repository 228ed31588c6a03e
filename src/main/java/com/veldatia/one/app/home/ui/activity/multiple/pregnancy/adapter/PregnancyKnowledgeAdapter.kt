/*
 * Binds a list of pregnancy knowledge items, each row showing a title, a check box, a prompt icon
 * and a nested wrapping tag list. setData replaces the items and stores a content mode that both
 * click handlers read: 1 picks the pregnancy analytics events and any other value picks the
 * breastfeeding ones, and the mode is also passed to the share dialog. Tapping a row runs
 * setCheck, which flips the item's check state, moves its completion count by one, reports it and
 * posts the changed item on EventBus. Tapping the prompt icon reports a guide click and opens
 * PregnancyListShareDialog.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.PregnancyListShareDialog
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.pregnancy.PregnancyKnowledgeBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import de.greenrobot.event.EventBus

class PregnancyKnowledgeAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList: MutableList<PregnancyKnowledgeBean> = mutableListOf()
    /**
     * Defaults to 1 until setData sets it.
     */
    private var mContent: Int = 1

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_pregnancy_knowledge_detail, parent, false)
        val viewHolder = SimpleRcvViewHolder(view)
        val recyclerView = viewHolder.getView<RecyclerView>(R.id.rv_tag)
        val context = recyclerView.context
        // The flexbox layout manager is attached once per holder here, so binding only has to swap
        // the nested adapter.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        //主轴方向，横向
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //换行方式
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //子元素在主轴上排列方式
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerView.layoutManager = flexboxLayoutManager
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val bean = mList[position]
        val ckbTag = holder?.getView<CheckBox>(R.id.ckb_tag)
        holder?.getView<TextView>(R.id.tv_pregnancy_content)?.text = bean.title
        ckbTag?.isChecked = bean.isCheck
        holder?.itemView?.setOnAvoidMultipleClickListener {
            setCheck(bean, ckbTag)
        }
        holder?.getView<ImageView>(R.id.img_prompt)?.setOnAvoidMultipleClickListener {
            val context = ckbTag?.context
            // Showing the dialog needs a FragmentManager, so nothing is reported or shown unless
            // the check box's context is a BaseActivity.
            if (context is BaseActivity) {
                val title = bean.category
                val content = bean.title
                if (mContent == 1) {
                    PregnancySensorsUtils.app_click_pregnant_todolist_guide(title, content)
                } else {
                    PregnancySensorsUtils.app_click_breadfeeding_todolist_guide(title, content)
                }
                val dialog = PregnancyListShareDialog.newInstance(title, bean.code, mContent)
                dialog.show(context.supportFragmentManager, PregnancyListShareDialog::class.java.simpleName)
            }
        }
        //flexRecyclerView
        val flexRv = holder?.getView<RecyclerView>(R.id.rv_tag)
        // Rows without tags hide the nested list. Otherwise a new PregnancyFlexAdapter is created
        // on every bind and given the tags and the category tab.
        if (ListUtil.isEmpty(bean.tags)) {
            flexRv?.visibility = View.GONE
        } else {
            flexRv?.visibility = View.VISIBLE
            val flexAdapter = PregnancyFlexAdapter()
            flexRv?.adapter = flexAdapter
            flexAdapter.setData(bean.tags, bean.category_tab)
        }
    }

    /**
     * Mutates the bean in place, so the change stays in mList across rebinds. Example: an
     * unchecked item with completeNum 3 becomes checked with completeNum 4, and "4" is reported;
     * tapping again returns it to 3.
     */
    private fun setCheck(bean: PregnancyKnowledgeBean, ckbTag: CheckBox?) {
        bean.isCheck = !bean.isCheck
        val completeNum = bean.completeNum
        if (bean.isCheck) {
            bean.completeNum = completeNum + 1
        } else {
            bean.completeNum = completeNum - 1
        }
        val title = bean.category
        val content = bean.title
        if (mContent == 1) {
            PregnancySensorsUtils.app_pregnant_todolist_finished(title, content, bean.completeNum.toString())
        } else {
            PregnancySensorsUtils.app_breadfeeding_todolist_finished(title, content, bean.completeNum.toString())
        }
        // The check box is updated directly rather than through notifyItemChanged, and the bean is
        // posted afterwards so subscribers see the new state and count.
        ckbTag?.isChecked = bean.isCheck
        EventBus.getDefault().post(bean)
    }

    /**
     * The items are copied, so later changes to the caller's list do not reach the adapter until
     * setData is called again.
     */
    fun setData(list: MutableList<PregnancyKnowledgeBean>, content: Int) {
        mContent = content
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }


}
