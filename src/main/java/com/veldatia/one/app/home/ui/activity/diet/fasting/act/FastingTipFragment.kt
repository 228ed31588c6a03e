/*
 * Shows one FastingPeriodDetail as a page: a tip line, a title and a list of its content.
 * newInstance stores the detail as a Parcelable in the fragment arguments, and onAttach reads it
 * back into mBean. onViewCreated then fills the views. If no detail was stored, every view stays
 * blank.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.act

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.diet.fasting.FastingTipAdapter
import com.belnofen.common_library.base.LazyInitFragment2
import com.belnofen.common_library.model.antiAge.FastingPeriodDetail
import kotlinx.android.synthetic.main.layout_fragment_fasting_tip.*

class FastingTipFragment : LazyInitFragment2() {

    companion object {
        /**
         * Both newInstance, which writes the detail, and onAttach, which reads it back, use this
         * key.
         */
        const val KEY_BEAN = "key_bean"
        fun newInstance(bean: FastingPeriodDetail): FastingTipFragment {
            val fg = FastingTipFragment()
            val bundle = Bundle()
            // Keeping the detail in arguments lets a fragment that the system recreates read it
            // back without a call to newInstance.
            bundle.putParcelable(KEY_BEAN, bean)
            fg.arguments = bundle
            return fg
        }
    }

    private var mBean: FastingPeriodDetail? = null


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // onAttach runs before onCreateView and onViewCreated, so mBean is set before the views
        // are filled.
        mBean = arguments.getParcelable(KEY_BEAN)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater?.inflate(R.layout.layout_fragment_fasting_tip, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBean?.let {
            tv_1.setText(it.period_tip)
            tv_2.setText(it.title)
            val adapter = FastingTipAdapter()
            rv_fasting.adapter = adapter
            // The adapter is attached to the list first and is then given the detail's content
            // entries.
            adapter.setData(it.period_content)
        }
    }
}
