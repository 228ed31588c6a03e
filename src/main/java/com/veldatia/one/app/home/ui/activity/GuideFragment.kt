/*
 * Renders one guide page from a GuideBean: onCreateView inflates item_guide, and onViewCreated
 * fills in the image and the text and sets the join button's text colour. Instances come from the
 * companion factories, which set the fields directly on the new fragment.
 */
package com.veldatia.one.app.home.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.getColor
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.GuideBean
import com.veldatia.core.app.BaseFragment

class GuideFragment : BaseFragment() {
    /**
     * Set by newInstance(data); when it is null, onViewCreated leaves the inflated layout as it
     * is.
     */
    private var data: GuideBean? = null
    /**
     * Assigned only by newInstance(position).
     */
    private var position = 0

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater?.inflate(R.layout.item_guide, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup is null-safe, so a view missing from the layout is simply skipped.
        data?.let {data ->
            view?.findViewById<ImageView>(R.id.ivGuide)?.setImageResource(data.img)
            view?.findViewById<TextView>(R.id.tvContent)?.text = data.text
            view?.findViewById<SuperButton>(R.id.btnJoin)?.let { button ->
                if (data.isLast) {
                    button.setTextColor(getColor(R.color.common_white))
                } else {
                    button.setTextColor(getColor(R.color.common_color_697387))
                }
            }
        }

    }

    companion object {
        fun newInstance(position: Int): GuideFragment {
            val fragment = GuideFragment()
            fragment.position = position
            return fragment
        }

        /**
         * Only this factory supplies data, so pages built with newInstance(position) show the bare
         * layout.
         */
        fun newInstance(data: GuideBean): GuideFragment {
            val fragment = GuideFragment()
            fragment.data = data
            return fragment
        }
    }
}
