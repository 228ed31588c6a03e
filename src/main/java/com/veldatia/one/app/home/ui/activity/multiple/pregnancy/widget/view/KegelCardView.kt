/*
 * Shows a Kegel card: a title and an item list filled from a ToolsBean, with the card and its
 * button opening the Kegel home or guide screens. The page passed to setData is forwarded to both
 * navigations, so clicks before setData forward null.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.KegelCardItemAdapter
import com.veldatia.tools_library.kegel_record.toKegelGuideActivity
import com.veldatia.tools_library.kegel_record.toKegelHomeActivity
import com.belnofen.common_library.model.tools.ToolsBean

class KegelCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mItemAdapter: KegelCardItemAdapter? = null

    /**
     * Set only by setData and read at click time, so the latest page wins.
     */
    private var currentPage: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.card_view_kegel, this)
        findViewById<ConstraintLayout>(R.id.cl_kegel).setOnAvoidMultipleClickListener {
            toKegelHomeActivity(currentPage)
        }
        findViewById<SuperButton>(R.id.btn_kegel).setOnAvoidMultipleClickListener {
            toKegelGuideActivity(currentPage, false)
        }
        mItemAdapter = KegelCardItemAdapter()
        // Nested scrolling is off so the list does not scroll on its own inside a scrolling
        // parent.
        findViewById<RecyclerView>(R.id.rv_kegel).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_kegel).adapter = mItemAdapter
    }

    fun setData(bean: ToolsBean?, page: String) {
        this.currentPage = page
        // A null bean or data sets the title to null and hands null to the adapter.
        findViewById<TextView>(R.id.tv_title_2).text = bean?.data?.doc
        mItemAdapter?.setData(bean?.data?.kegels)
    }

}
