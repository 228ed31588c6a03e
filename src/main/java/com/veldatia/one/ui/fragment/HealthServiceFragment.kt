/*
 * Shows two health-goal options, weight and baby, that the user can toggle on or off, plus a Next
 * button. Each option's icon holds the selected state. After every tap, select() updates the icon
 * and its label colour, the matching flag copies the icon's new state, and checkNextButton()
 * recomputes the Next button from both icons. The User is handed in through newInstance() and kept
 * only in a field.
 */
package com.veldatia.one.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.model.User

class HealthServiceFragment : BaseFragment() {

    /**
     * Copies the selected state of iv_weight after each tap; both flags start false, so the first
     * render shows both options unselected.
     */
    private var selectWeight = false

    private var selectBaby = false

    private var user: User? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_health_service, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            it.title = "健康目标"
        }

        // Applies the stored flags first so that each icon and its label colour agree before any
        // tap.
        select(requireView().findViewById(R.id.iv_weight), requireView().findViewById(R.id.tv_weight), selectWeight)

        select(requireView().findViewById(R.id.iv_baby), requireView().findViewById(R.id.tv_baby), selectBaby)

        // Next starts unselected; the checkNextButton() call at the end of onViewCreated sets its
        // real state.
        requireView().findViewById<TextView>(R.id.btn_next).isSelected = false
        // Inverts the icon's current state and then reads it back into the flag, so the view leads
        // and the flag follows. checkNextButton() must run after select() so it sees the new
        // state.
        requireView().findViewById<LinearLayout>(R.id.ll_weight).setOnAvoidMultipleClickListener {
            select(requireView().findViewById(R.id.iv_weight), requireView().findViewById(R.id.tv_weight),
                !requireView().findViewById<ImageView>(R.id.iv_weight).isSelected)
            selectWeight = requireView().findViewById<ImageView>(R.id.iv_weight).isSelected

            checkNextButton()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_baby).setOnAvoidMultipleClickListener {
            select(requireView().findViewById(R.id.iv_baby), requireView().findViewById(R.id.tv_baby),
                !requireView().findViewById<ImageView>(R.id.iv_baby).isSelected)

            selectBaby = requireView().findViewById<ImageView>(R.id.iv_baby).isSelected

            checkNextButton()
        }


        requireView().findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
        }

        checkNextButton()
    }

    private fun toWeightManager() {
        if (user != null) {
            if ("1" == user!!.sex_type) {
                (activity as NewUserInitActivity).partSecond()
            } else {
                (activity as NewUserInitActivity).partNinth()
            }
        }
    }

    /**
     * Keeps an icon and its label in step: true marks the icon selected and uses the
     * common_color_00C4B3 text colour, false clears it and uses common_color_A8ACBC.
     */
    fun select(imageView: ImageView, textView: TextView, isSelected: Boolean) {
        if (isSelected) {
            imageView.isSelected = true
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.common_color_00C4B3))
        } else {
            imageView.isSelected = false
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.common_color_A8ACBC))
        }
    }

    /**
     * Next is marked selected when at least one option is on: weight on and baby off gives true,
     * and turning weight off again gives false.
     */
    private fun checkNextButton() {
        requireView().findViewById<TextView>(R.id.btn_next).isSelected =
            requireView().findViewById<ImageView>(R.id.iv_weight).isSelected || requireView().findViewById<ImageView>(
            R.id.iv_baby
        ).isSelected
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activity
    }

    companion object {

        /**
         * Sets the user directly on the instance rather than through an arguments Bundle.
         */
        fun newInstance(user: User): HealthServiceFragment {
            val fragment = HealthServiceFragment()
            fragment.user = user
            return fragment
        }
    }
}
