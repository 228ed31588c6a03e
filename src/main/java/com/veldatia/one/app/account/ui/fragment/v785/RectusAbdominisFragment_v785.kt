/*
 * Shows one single-choice question with four answer buttons during user setup and stores the
 * answer as a string code on the shared user object. Each tap sets the progress to 15, stores that
 * button's code and passes the tapped button plus the other three to clickFirstButton from the
 * base class. Going back clears the stored code and resets the nextAnimation flag that is set when
 * the view is created.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.account_library.entity.NewUserInitInfo
import com.veldatia.one.app.account.util.requireView

/**
 * @PageName ： 腹直肌 Page
 */
class RectusAbdominisFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes(): Int = R.layout.frag_rectus_abdominis_v785

    override fun initData(savedInstanceState: Bundle?) {}


    companion object {
        @JvmStatic
        fun newInstance() = RectusAbdominisFragment_v785()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        switchAnimation(requireView().findViewById<LinearLayout>(R.id.ll_special_stage))
        // This flag is set on creation and cleared in onBackPressed, so it is false once the user
        // has navigated back from this page.
        mVm.nextAnimation = true
        mVm.setPageFrom("RectusAbdominisPage")

        requireView().findViewById<TextView>(R.id.button_first).setOnAvoidMultipleClickListener {
            setProcess(15f)
            // Buttons map to codes as first "1", second "2", third "3" and fourth "0". A later tap
            // on another button overwrites the earlier code.
            user?.rectus_abdominis = "1"
            // The tapped button is always passed first, followed by the remaining three.
            clickFirstButton(
                requireView().findViewById<TextView>(R.id.button_first),
                requireView().findViewById<TextView>(R.id.button_second),
                requireView().findViewById<TextView>(R.id.button_third),
                requireView().findViewById<TextView>(R.id.button_fourth)
            )

        }
        requireView().findViewById<TextView>(R.id.button_second).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.rectus_abdominis = "2"
            clickFirstButton(
                requireView().findViewById<TextView>(R.id.button_second),
                requireView().findViewById<TextView>(R.id.button_first),
                requireView().findViewById<TextView>(R.id.button_third),
                requireView().findViewById<TextView>(R.id.button_fourth)
            )
        }
        requireView().findViewById<TextView>(R.id.button_third).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.rectus_abdominis = "3"
            clickFirstButton(
                requireView().findViewById<TextView>(R.id.button_third),
                requireView().findViewById<TextView>(R.id.button_first),
                requireView().findViewById<TextView>(R.id.button_second),
                requireView().findViewById<TextView>(R.id.button_fourth)
            )
        }
        requireView().findViewById<TextView>(R.id.button_fourth).setOnAvoidMultipleClickListener {
            setProcess(15f)
            // The fourth button stores "0", not "4".
            user?.rectus_abdominis = "0"
            // Here the remaining buttons are passed in the order third, first, second.
            clickFirstButton(
                requireView().findViewById<TextView>(R.id.button_fourth),
                requireView().findViewById<TextView>(R.id.button_third),
                requireView().findViewById<TextView>(R.id.button_first),
                requireView().findViewById<TextView>(R.id.button_second)
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // An empty string replaces the chosen code, so the user object holds no answer for this
        // question after going back.
        user?.rectus_abdominis = ""
        mVm.nextAnimation = false
    }
}
